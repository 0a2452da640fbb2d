/*
 * Resets the display for the receive case: it sets the plain put/call strike image and the
 * you-receive label, and builds an expiry from the tenor entry and the cut time.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;

class UpdateReceiveAmountRunnable implements Runnable {
    final TradingOptionFragment fragment;

    UpdateReceiveAmountRunnable(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.showNoData();

        fragment.strikeBackground.setImageResource(R.drawable.trading_option_put_strike_call);
        fragment.receiveOrPayText.setText(fragment.getContext().getString(R.string.you_receive));
        // The fragment's tenor is mapped through the product's tenor map under Bullion, category
        // and product code, then the cut time is appended.
        fragment.expiryText.setText(fragment.productSessionData.getGroups().get("Bullion").getStrategyGroups().get(fragment.category).getDetails().get(fragment.productCode).getTenorMap().get(fragment.tenor)+ " " + fragment.productSessionData.getGroups().get("Bullion").getStrategyGroups().get(fragment.category).getDetails().get(fragment.productCode).getCutTime());

    }
}
