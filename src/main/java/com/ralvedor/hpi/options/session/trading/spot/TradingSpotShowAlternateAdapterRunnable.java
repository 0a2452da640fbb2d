/*
 * Swaps the shared open-positions list to the buy-side adapter and fills the totals row with the
 * buy lot total and the signed floating profit and loss.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Does the same as TradingSpotShowAdapterRunnable, but with buyPositionsAdapter and the alternate totals.
 */
class TradingSpotShowAlternateAdapterRunnable implements Runnable {

    final TradingSpotFragment fragment;

    TradingSpotShowAlternateAdapterRunnable(TradingSpotFragment tradingSpotFragment) {
        fragment = tradingSpotFragment;
    }

    @Override
    public void run() {
        if (fragment.openPositionsList.getAdapter() != null) {
            ((OpenPositionsAdapter) fragment.openPositionsList.getAdapter()).clearSelection();
            fragment.openPositionsList.setAdapter(fragment.buyPositionsAdapter);
            // Lots are shown with zero decimals, and profit and loss with two.
            fragment.lotTotalValue.setText(AppUtils.formatAmount(fragment.tradeSummary.sumOfLotTradingSpotBuy, 0, false));
            fragment.floatingPnlTotalValue.setText(AppUtils.formatAmountWithSign(fragment.tradeSummary.sumOfFloatingPnlTradingSpotBuy, 2, true));
        }
    }
}
