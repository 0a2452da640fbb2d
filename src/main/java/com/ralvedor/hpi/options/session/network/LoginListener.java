package com.ralvedor.hpi.options.session.network;

import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;

/**
 * Results of LoginTask. onLoginUpdateRequired carries a localized prompt and the upURL value from the
 * reply.
 */
public interface LoginListener {
        void onException (Exception e);
        void onError (String error);
        void onErrorCode (int code);
        void onLoginSuccess (AccountInformation accountInformation);
        void onLoginUpdateRequired (String message, String url);
    }
