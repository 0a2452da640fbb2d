package com.ralvedor.hpi.options.session.network;

/**
 * Results of DealSubmitter. onDealErrorCode receives the HTTP status of a non-200 reply.
 */
public interface DealSubmitListener {
        void onSuccess ();
        void onServerError (String message);
        void onConnectError (int code);
        void onDealErrorCode (int httpStatus);
        void onSubmitException (Exception e);
    }
