package com.ralvedor.hpi.options.session.network;

import com.ralvedor.hpi.options.session.data.details.OptionDetails;

/**
 * Results of SyncFetcher, called on its thread. A non-200 reply goes to onSyncErrorCode.
 */
public interface SyncListener {
        void onSyncLoaded (OptionDetails details);
        void onSyncErrorCode (int code);
        void onSyncException (Exception e);
        void onSyncServerError (String message);
        void onUpdateRequired (String message, String url);
    }
