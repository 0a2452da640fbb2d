/*
 * Toggles a row's selection in the open-positions adapter and redraws the list. While any row
 * stays selected, it sets hasSelectedPosition (read by ReleaseTouchListener), targets hiddenTop
 * for panel animations and shows the settlement request. Otherwise it hides the settlement area.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.View;
import android.widget.AdapterView;

class SpotListItemClickListener implements AdapterView.OnItemClickListener {
	final TradingSpotFragment fragment;
	
	SpotListItemClickListener(TradingSpotFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((OpenPositionsAdapter) fragment.openPositionsList.getAdapter())
				.toggleSelected(position);
		((OpenPositionsAdapter) fragment.openPositionsList.getAdapter())
				.notifyDataSetChanged();
		if (((OpenPositionsAdapter) fragment.openPositionsList.getAdapter())
				.hasSelection()) {
			fragment.hasSelectedPosition = true;
			fragment.animationTarget = fragment.hiddenTop;
			fragment.resetSideSelectionQuiet();
			fragment.hideRequestButton();
			fragment.showSettlementRequest();
		} else {
			fragment.hasSelectedPosition = false;
			fragment.hideSettlementArea();
		}
	}
}
