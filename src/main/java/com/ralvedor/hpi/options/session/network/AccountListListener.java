package com.ralvedor.hpi.options.session.network;

import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;

/**
 * Results of AccountListTask. A non-200 reply goes to onErrorCode.
 */
public interface AccountListListener {
        void onException (Exception e);
        void onErrorCode (int code);
        void onAccountInformation (AccountInformation accountInformation);
        void onError (String message);
    }
