/*
 * Callbacks for an account information request: an exception, a numeric error code, or the parsed
 * AccountInformation.
 */
package com.ralvedor.hpi.options.session.network;

import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;

public interface AccountInfoListener {
        void onException (Exception e);
        void onErrorCode (int code);
        void onAccountInformation (AccountInformation accountInformation);
    }
