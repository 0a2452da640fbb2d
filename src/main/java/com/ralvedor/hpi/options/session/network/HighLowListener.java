package com.ralvedor.hpi.options.session.network;

import com.ralvedor.hpi.options.session.data.sessions.SessionMap;

/**
 * Results of HighLowFetcher. onMessage carries server error text; onHighLowErrorCode reports a
 * failed connection.
 */
public interface HighLowListener {
        void onHighLowLoaded (SessionMap map);
        void onHighLowErrorCode (int code);
        void onHighLowException (Exception e);
        void onMessage (String message);
    }
