/*
 * Posted work that shows the fragment's no-data display; its run does exactly what
 * TradingSpotRefreshRunnable's run does.
 */
package com.ralvedor.hpi.options.session.trading.spot;

class TradingSpotUpdateRunnable implements Runnable {

    final TradingSpotFragment fragment;

    TradingSpotUpdateRunnable(TradingSpotFragment tradingSpotFragment) {
        fragment = tradingSpotFragment;
    }

    @Override
    public void run() {
        fragment.showNoData();
    }
}
