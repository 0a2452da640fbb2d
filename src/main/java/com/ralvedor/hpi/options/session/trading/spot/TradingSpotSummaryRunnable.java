/*
 * Fills the new-position summary from fragment.openResult: delta as a whole number followed by the
 * R.string.oz text, gearing from marginLevel via formatGearingRatio, and available fund with two
 * decimals and a sign.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class TradingSpotSummaryRunnable implements Runnable {

    final TradingSpotFragment fragment;

    TradingSpotSummaryRunnable(TradingSpotFragment tradingSpotFragment) {
        fragment = tradingSpotFragment;
    }

    @Override
    public void run() {
        fragment.newDeltaValue.setText(AppUtils.formatAmount(fragment.openResult.deltaNop, 0, true) + " " + fragment.getString(R.string.oz));
        fragment.newGearingValue.setText(AppUtils.formatGearingRatio(fragment.openResult.marginLevel));
        fragment.newAvailableFundValue.setText(AppUtils.formatAmountWithSign(fragment.openResult.availableFund, 2, true));
    }
}
