package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.session.data.sessions.contract.ContractSession;

class UpdateLabelsTask implements Runnable {
    final TradingOptionFragment fragment;

    UpdateLabelsTask(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    /**
     * Fund and equity come from portfolioSummary here. ApplyPositionsTask writes the same views
     * from the account summary, and whichever runs last sets the shown value.
     */
    public void run() {
        fragment.lastUpdateText.setText(fragment.getString(R.string.last_update_at_with_colon) + " " + ((ContractSession) fragment.sessionMap.getEntries().get(fragment.productCode)).getLabel());
        fragment.availableFundValueText.setText(AppUtils.formatAmount(fragment.portfolioSummary.availableFund, 2, true));
        fragment.netEquityText.setText(AppUtils.formatAmount(fragment.portfolioSummary.netEquity, 2, true));
    }
}
