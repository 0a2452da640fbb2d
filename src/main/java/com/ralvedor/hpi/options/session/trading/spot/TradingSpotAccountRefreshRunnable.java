/*
 * After a successful password re-check, this runs the touch handler's follow-up on the UI thread.
 * If the fragment reports a good trade result, the settlement area hides and slide-to-trade
 * appears.
 */
package com.ralvedor.hpi.options.session.trading.spot;

class TradingSpotAccountRefreshRunnable implements Runnable {

    final TradingSpotCallback callback;

    TradingSpotAccountRefreshRunnable(TradingSpotCallback tradingSpotCallback) {
        callback = tradingSpotCallback;
    }

    @Override
    public void run() {
        if (callback.touchListener.fragment.isTradeResultOk()) {
            callback.touchListener.fragment.hideSettlementArea();
            callback.touchListener.fragment.showSlideToTrade();
        }
    }
}
