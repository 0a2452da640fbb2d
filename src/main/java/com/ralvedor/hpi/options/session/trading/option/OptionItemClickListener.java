/*
 * Toggles the tapped row's selection in the open positions list. It then moves the fragment into
 * or out of settling mode, depending on whether any row is still selected.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.View;
import android.widget.AdapterView;

import com.ralvedor.hpi.options.constants.OrderType;

class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final TradingOptionFragment fragment;

    OptionItemClickListener(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ((OpenPositionsAdapter) fragment.openPositionsList.getAdapter()).toggleSelection(position);

        ((OpenPositionsAdapter) fragment.openPositionsList.getAdapter()).notifyDataSetChanged();

        // Selecting a row sets the panel's target margin to the closed position and drops any call
        // or put choice before the settle button appears.
        if (((OpenPositionsAdapter) fragment.openPositionsList.getAdapter()).hasSelection()) {

            fragment.isSettling = true;
            fragment.targetTopMargin = fragment.closedTopMargin;
            fragment.clearDealChoice();
            fragment.showSettleRequestButton();


        } else {
            fragment.isSettling = false;
            fragment.removeSettleRequestButton();
            fragment.newDealDetail.setDealType(OrderType.NONE);
        }
    }
}
