/*
 * Sets the new deal's expiry from the Bullion group's tenor map for the fragment's current
 * category, product code and tenor, then clears the data display through showNoData.
 */
package com.ralvedor.hpi.options.session.trading.option;

class UpdateExpiryDateTask implements Runnable {
    final TradingOptionFragment fragment;

    UpdateExpiryDateTask(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    public void run() {
        fragment.newDealDetail.setExpiryDate((String) fragment.productSessionData.getGroups().get("Bullion").getStrategyGroups().get(fragment.category).getDetails().get(fragment.productCode).getTenorMap().get(fragment.tenor));
        fragment.showNoData();
    }
}
