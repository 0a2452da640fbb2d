package com.ralvedor.hpi.options.session.network;

import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;

/**
 * Results of NreDetailTask. onNreDetailErrorCode reports a failed connection or a non-200 reply.
 */
public interface NreDetailListener {
        void onNreDetailException (Exception e);
        void onNreDetailErrorCode (int code);
        void onAccount (Account account);
    }
