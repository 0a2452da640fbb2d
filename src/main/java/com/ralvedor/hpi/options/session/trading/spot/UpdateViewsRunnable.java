package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.session.data.sessions.contract.ContractSession;

/**
 * Refreshes prices, account figures and list totals from the fragment's current data. A remembered
 * selectedPositionIndex is reapplied afterwards through the list's current adapter.
 */
class UpdateViewsRunnable implements Runnable {
	final TradingSpotFragment fragment;
	
	UpdateViewsRunnable(TradingSpotFragment tradingSpotFragment) {
		this.fragment = tradingSpotFragment;
	}

	@Override
	public void run() {
		// update rate and account labels
		fragment.spotBarLastUpdate.setText(fragment.getString(R.string.last_update_at_with_colon) + " " + ((ContractSession) fragment.sessionMap.getEntries().get(fragment.productCode)).getLabel());

		// While prices are frozen, bid and ask keep their last shown values. Bid shows the
		// contract's low and ask shows its high.
		if (!fragment.priceFrozen) {
			fragment.bidValue.setText(AppUtils.formatPrice(((ContractSession) fragment.sessionMap.getEntries().get(fragment.productCode)).getLow(), false));
			fragment.askValue.setText(AppUtils.formatPrice(((ContractSession) fragment.sessionMap.getEntries().get(fragment.productCode)).getHigh(), false));
		}
		fragment.existingGearingValue.setText(AppUtils.formatGearingRatio(fragment.tradeSummary.reservedAmount));

		fragment.existingAvailableFundValue.setText(AppUtils.formatAmount(fragment.tradeSummary.availableFund, 2, true));
		fragment.availableFundValue.setText(AppUtils.formatAmount(fragment.tradeSummary.availableFund, 2, true));
		fragment.netEquityValue.setText(AppUtils.formatAmount(fragment.tradeSummary.netEquity, 2, true));

		// reload and update the lists
		// Cleared and refilled in place, on the UI thread that lays the lists out, so the adapters
		// keep the same list objects.
		fragment.buyPositions.clear();
		fragment.buyPositions.addAll(fragment.tradeSummary.spotFwdBuyTrades);
		fragment.sellPositions.clear();
		fragment.sellPositions.addAll(fragment.tradeSummary.spotFwdSellTrades);
		if (fragment.callSelected) {
			// The call side uses buyPositionsAdapter and the put side uses sellPositionsAdapter. Totals
			// come from the matching buy or sell fields of tradeSummary.
			fragment.buyPositionsAdapter.notifyDataSetChanged();
			fragment.lotTotalValue.setText(AppUtils.formatAmount(fragment.tradeSummary.sumOfLotTradingSpotBuy, 0, false));
			fragment.floatingPnlTotalValue.setText(AppUtils.formatAmount(fragment.tradeSummary.sumOfFloatingPnlTradingSpotBuy, 2, true));
		} else {
			fragment.sellPositionsAdapter.notifyDataSetChanged();
			fragment.lotTotalValue.setText(AppUtils.formatAmount(fragment.tradeSummary.sumOfLotTradingSpotSell, 0, false));
			fragment.floatingPnlTotalValue.setText(AppUtils.formatAmount(fragment.tradeSummary.sumOfFloatingPnlTradingSpotSell, 2, true));
		}

		// reset selected items
		if (fragment.selectedPositionIndex != -1)
			((OpenPositionsAdapter) fragment.openPositionsList.getAdapter()).setSelected(fragment.selectedPositionIndex);

	}

}
