package com.ralvedor.hpi.options.session.network;

import com.ralvedor.hpi.options.session.data.details.OptionDetails;

/**
 * Results of SyncFetcher, called on its thread. A non-200 reply triggers none of these.
 */
public interface SyncListener {
        void onSyncLoaded (OptionDetails details);
        void onConnectError2 (int code);
        void onError3 (Exception e);
        void onServerError2 (String message);
        void onUpdateRequired (String message, String url);
    }
