/*
 * ApplyPositionsTask posts this after a buy-back. It clears the data display and sets both deal
 * labels, the strike background and the receive label back to their sell-side text and image.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;

class ResetSellButtonsTask implements Runnable {
    final ApplyPositionsTask parent;

    ResetSellButtonsTask(ApplyPositionsTask parent) {
        this.parent = parent;
    }

    public void run() {
        parent.fragment.showNoData();

        parent.fragment.putDealText.setText(parent.fragment.getContext().getString(R.string.option_sell));
        parent.fragment.callDealText.setText(parent.fragment.getContext().getString(R.string.option_sell));
        parent.fragment.strikeBackground.setImageResource(R.drawable.trading_option_put_strike_call);
        parent.fragment.receiveOrPayText.setText(parent.fragment.getContext().getString(R.string.you_receive));
        // The expiry label is the tenor's expiry date and the product's cut time from the Bullion
        // group, joined by a space.
        parent.fragment.expiryText.setText(parent.fragment.productSessionData.getGroups().get("Bullion").getStrategyGroups().get(parent.fragment.category).getDetails().get(parent.fragment.productCode).getTenorMap().get(parent.fragment.tenor) + " " + parent.fragment.productSessionData.getGroups().get("Bullion").getStrategyGroups().get(parent.fragment.category).getDetails().get(parent.fragment.productCode).getCutTime());
    }
}
