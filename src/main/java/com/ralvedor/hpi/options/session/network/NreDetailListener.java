package com.ralvedor.hpi.options.session.network;

import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;

/**
 * The "2" suffixes keep these names distinct from onException and onErrorCode in the other
 * listeners.
 */
public interface NreDetailListener {
        void onException2 (Exception e);
        void onErrorCode2 (int code);
        void onAccount (Account account);
    }
