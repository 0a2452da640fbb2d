/*
 * Switches the open positions list to the put adapter and refills the three totals from the
 * account's short put figures.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.constants.AppUtils;

class ShowPutPositionsRunnable implements Runnable {
    final TradingOptionFragment fragment;

    ShowPutPositionsRunnable(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Nothing happens until some adapter is set. The current adapter's selection is cleared
        // before the swap, so it does not keep a stale selection when shown again.
        if (fragment.openPositionsList.getAdapter() != null) {
            ((OpenPositionsAdapter) fragment.openPositionsList.getAdapter()).clearSelection();
            fragment.openPositionsList.setAdapter(fragment.putPositionsAdapter);
            fragment.putPositionsAdapter.notifyDataSetChanged();
            // Uses the short put totals. The lot total has 0 decimals and the money totals
            // have 2.
            fragment.lotTotalText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().sumShortPutQuantity(), 0, false));
            fragment.receivedTotalText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().sumShortPutPremium(), 2, true));
            fragment.settlementTotalText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().sumShortPutMargin(), 2, true));
        }
    }
}
