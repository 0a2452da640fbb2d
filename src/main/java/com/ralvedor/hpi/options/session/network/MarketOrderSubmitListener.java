package com.ralvedor.hpi.options.session.network;

/**
 * Results of MarketOrderSubmitter. onOrderId receives the id under which the order's status is
 * checked.
 */
public interface MarketOrderSubmitListener {
        void onOrderId (String orderId);
        void onServerError (String message);
        void onConnectError4 (int code);
        void onError5 (Exception e);
    }
