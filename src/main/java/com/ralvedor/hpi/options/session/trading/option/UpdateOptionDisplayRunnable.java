/*
 * Resets the display, shows the strike background for the chosen put or call, and writes the
 * expiry date followed by the product's cut time.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.CallPutChoice;

class UpdateOptionDisplayRunnable implements Runnable {
    final TradingOptionFragment fragment;

    UpdateOptionDisplayRunnable(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showNoData();

        // With choice NONE the background image is left as it was.
        if (fragment.newDealDetail.getDealChoice() == CallPutChoice.PUT) {

            fragment.strikeBackground.setImageResource(R.drawable.trading_option_put_selected_strike_call_disabled);

        } else if (fragment.newDealDetail.getDealChoice() == CallPutChoice.CALL) {

            fragment.strikeBackground.setImageResource(R.drawable.trading_option_put_disabled_strike_call_selected);

        }

        // The cut time comes from the Bullion group, then the fragment's category, then its
        // product code.
        fragment.expiryText.setText(fragment.newDealDetail.getExpiryDate() + " " + fragment.productSessionData.getGroups().get("Bullion").getStrategyGroups().get(fragment.category).getDetails().get(fragment.productCode).getCutTime());

    }
}
