/*
 * Rebuilds the open-position lists and the account summary from the fragment's account
 * information. It refills the shared buyPositions and sellPositions lists and builds a new adapter
 * for each. It then attaches the adapter for the side chosen by callSelected, with that side's lot
 * and P&L totals, shows or hides the two count badges and writes four margin figures. It touches
 * views, so it must run on the UI thread.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.View;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class RefreshListsRunnable implements Runnable {
	final TradingSpotFragment fragment;

	RefreshListsRunnable(TradingSpotFragment tradingSpotFragment) {
		this.fragment = tradingSpotFragment;
	}

	@Override
	public void run() {
		// With no account loaded, nothing is changed and every view keeps its previous text.
		if (fragment.accountInformation.getAccount() != null) {
			// Refilled in place, so the new adapters and UpdateViewsRunnable work on the same list
			// objects.
			fragment.buyPositions.clear();
			fragment.buyPositions.addAll(fragment.accountInformation.getAccount().getSpotFwdBuyTrades());

			// A new adapter starts with selectedPosition at -1, so a selection held by the
			// previous adapter is not carried over; rows are inflated with the application
			// context.
			fragment.buyPositionsAdapter = new OpenPositionsAdapter(fragment.getActivity().getApplicationContext(), R.layout.trading_spot_open_positions_list_items, fragment.buyPositions);

			fragment.sellPositions.clear();
			fragment.sellPositions.addAll(fragment.accountInformation.getAccount().getSpotFwdSellTrades());
			fragment.sellPositionsAdapter = new OpenPositionsAdapter(fragment.getActivity().getApplicationContext(), R.layout.trading_spot_open_positions_list_items, fragment.sellPositions);

			// select the correct lists
			if (fragment.callSelected) {
				// Only the active side's adapter is attached; the other adapter is still stored on
				// the fragment.
				fragment.openPositionsList.setAdapter(fragment.buyPositionsAdapter);
				fragment.lotTotalValue.setText(AppUtils.formatAmount(fragment.accountInformation.getAccount().sumSpotFwdBuyQuantity(), 0, false));
				fragment.floatingPnlTotalValue.setText(AppUtils.formatAmount(fragment.accountInformation.getAccount().sumSpotFwdBuyPnl(), 2, true));
			} else {
				fragment.openPositionsList.setAdapter(fragment.sellPositionsAdapter);
				fragment.lotTotalValue.setText(AppUtils.formatAmount(fragment.accountInformation.getAccount().sumSpotFwdSellQuantity(), 0, false));
				fragment.floatingPnlTotalValue.setText(AppUtils.formatAmount(fragment.accountInformation.getAccount().sumSpotFwdSellPnl(), 2, true));
			}

			// display the CALL value
			if (fragment.buyPositions.size() > 0) {
				// Example: three buy trades show "3"; with none the badge is made INVISIBLE, which
				// keeps its layout space.
				fragment.buyCount.setVisibility(View.VISIBLE);
				fragment.buyCount.setText(Integer.toString(fragment.buyPositions.size()));
			} else
				fragment.buyCount.setVisibility(View.INVISIBLE);

			// display the PUT value
			if (fragment.sellPositions.size() > 0) {
				fragment.sellCount.setVisibility(View.VISIBLE);
				fragment.sellCount.setText(Integer.toString(fragment.sellPositions.size()));
			} else
				fragment.sellCount.setVisibility(View.INVISIBLE);

			// update summary with current data
			fragment.accountBalanceValue.setText(AppUtils.formatAmount(fragment.accountInformation.getAccount().getMarginDetail().getCurrBal(), 2, true));
			// Available fund and net equity are also written by UpdateViewsRunnable, which takes
			// them from tradeSummary rather than from the account.
			fragment.availableFundValue.setText(AppUtils.formatAmount(fragment.accountInformation.getAccount().getMarginDetail().getAvaMargin(), 2, true));
			fragment.netEquityValue.setText(AppUtils.formatAmount(fragment.accountInformation.getAccount().getMarginDetail().getEquity(), 2, true));
			// The cut margin from the margin detail is what fills the minimum requirement field.
			fragment.minRequirementValue.setText(AppUtils.formatAmount(fragment.accountInformation.getAccount().getMarginDetail().getCutMargin(), 2, true));
		}
	}

}
