package com.ralvedor.hpi.options.session.network;

/**
 * Results of MarketOrderSubmitter. onOrderId receives the id under which the order's status is
 * checked.
 */
public interface MarketOrderSubmitListener {
        void onOrderId (String orderId);
        void onServerError (String message);
        void onOrderSubmitErrorCode (int code);
        void onOrderSubmitException (Exception e);
    }
