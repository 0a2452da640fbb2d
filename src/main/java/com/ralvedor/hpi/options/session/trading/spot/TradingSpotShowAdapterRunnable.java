package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Switches the open-positions list to sellPositionsAdapter and shows its totals. It does nothing
 * until the list has an adapter.
 */
class TradingSpotShowAdapterRunnable implements Runnable {

    final TradingSpotFragment fragment;

    TradingSpotShowAdapterRunnable(TradingSpotFragment tradingSpotFragment) {
        fragment = tradingSpotFragment;
    }

    @Override
    public void run() {
        if (fragment.openPositionsList.getAdapter() != null) {
            ((OpenPositionsAdapter) fragment.openPositionsList.getAdapter()).clearSelection();
            fragment.openPositionsList.setAdapter(fragment.sellPositionsAdapter);
            fragment.lotTotalValue.setText(AppUtils.formatAmount(fragment.tradeSummary.sumOfLotTradingSpotSell, 0, false));
            fragment.floatingPnlTotalValue.setText(AppUtils.formatAmountWithSign(fragment.tradeSummary.sumOfFloatingPnlTradingSpotSell, 2, true));
        }
    }
}
