/*
 * Notified with the lot size and investment amount of the row the picker lands on.
 */
package com.ralvedor.hpi.options.session.trading.spot.scrollbar.spotinvestmentamount;

public interface OnSpotInvestmentAmountChangeListener {
    public void onInvestmentChanged(double newInvestmentLotSize, double newInvestmentAmount);
}
