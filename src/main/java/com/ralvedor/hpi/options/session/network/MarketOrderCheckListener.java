package com.ralvedor.hpi.options.session.network;

/**
 * Results of MarketOrderChecker. onPending means the order is still open and should be checked
 * again; onStatus receives any other OrderStatus label.
 */
public interface MarketOrderCheckListener {
        void onStatus (String status);
        void onPending (String orderId);
        void onConnectError (int code);
        void onOrderCheckException (Exception e);
    }
