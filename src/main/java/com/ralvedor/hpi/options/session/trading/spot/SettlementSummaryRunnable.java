/*
 * Shows which side of the spot trading screen the trade request is on: its side's background gets
 * the selected image and the other side's gets the disabled one.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.OrderSide;

class SettlementSummaryRunnable implements Runnable {
	final TradingSpotFragment fragment;

	SettlementSummaryRunnable(TradingSpotFragment tradingSpotFragment) {
		this.fragment = tradingSpotFragment;
	}

	@Override
	public void run() {
		// Any deal action other than OrderSide.BUY falls to the sell branch and lights the sell
		// side.
		if (fragment.tradeRequest.getDealAction().equals(OrderSide.BUY)) {
			fragment.sellBackground.setImageResource(R.drawable.trading_spot_sell_disabled_background);
			fragment.buyBackground.setImageResource(R.drawable.trading_spot_buy_selected_background);
		} else {
			fragment.sellBackground.setImageResource(R.drawable.trading_spot_sell_selected_background);
			fragment.buyBackground.setImageResource(R.drawable.trading_spot_buy_disabled_background);
		}
	}

}
