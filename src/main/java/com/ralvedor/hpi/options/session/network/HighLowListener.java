package com.ralvedor.hpi.options.session.network;

import com.ralvedor.hpi.options.session.data.sessions.SessionMap;

/**
 * Results of HighLowFetcher. onMessage carries server error text; onConnectError3 reports a
 * failed connection.
 */
public interface HighLowListener {
        void onHighLowLoaded (SessionMap map);
        void onConnectError3 (int code);
        void onError4 (Exception e);
        void onMessage (String message);
    }
