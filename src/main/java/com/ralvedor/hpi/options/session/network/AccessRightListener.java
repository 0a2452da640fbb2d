package com.ralvedor.hpi.options.session.network;

/**
 * AccessRightTask makes at most one of these calls per run. A non-200 reply calls onErrorCode.
 */
public interface AccessRightListener {
        void onException (Exception e);
        void onAccessGranted (String message);
        void onError (String message);
        void onErrorCode (int code);
    }
