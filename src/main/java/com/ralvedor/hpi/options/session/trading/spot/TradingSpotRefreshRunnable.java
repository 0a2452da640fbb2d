/*
 * Posted work that switches the fragment to its no-data display by calling showNoData.
 */
package com.ralvedor.hpi.options.session.trading.spot;

class TradingSpotRefreshRunnable implements Runnable {

    final TradingSpotFragment fragment;

    TradingSpotRefreshRunnable(TradingSpotFragment tradingSpotFragment) {
        fragment = tradingSpotFragment;
    }

    public void run() {
        fragment.showNoData();
    }
}
