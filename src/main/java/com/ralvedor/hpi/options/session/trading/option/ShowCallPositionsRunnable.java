/*
 * Switches the shared open positions list to the call positions adapter and refreshes the lot,
 * received and settlement totals from the account's short call sums. It touches fragment views, so
 * it has to run on the UI thread.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.constants.AppUtils;

class ShowCallPositionsRunnable implements Runnable {
    final TradingOptionFragment fragment;

    ShowCallPositionsRunnable(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing when the list has no adapter yet.
        if (fragment.openPositionsList.getAdapter() != null) {
            ((OpenPositionsAdapter) fragment.openPositionsList.getAdapter()).clearSelection();
            // Selection is cleared on the current adapter before the swap, so no row stays marked
            // after switching.
            fragment.openPositionsList.setAdapter(fragment.callPositionsAdapter);
            fragment.callPositionsAdapter.notifyDataSetChanged();

            // Uses the short call totals, with 0 decimals for lots and 2 for money.
            fragment.lotTotalText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().sumShortCallQuantity(), 0, false));
            fragment.receivedTotalText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().sumShortCallPremium(), 2, true));
            fragment.settlementTotalText.setText(AppUtils.formatAmount(fragment.accountInfo.getAccount().sumShortCallMargin(), 2, true));
        }
    }
}
