package com.ralvedor.hpi.options.session.trading.option.scrollbar.investmentamount;

/**
 * Listener notified when the investment amount in the centre of the list changes.
 */
public interface InvestmentAmountListener {

	/**
	 * Called when another item has become the centred one.
	 * 
	 * @param lotSize
	 *            The lot size of the centred item.
	 * @param amount
	 *            The investment amount of the centred item.
	 */
	public void onAmountChanged(double lotSize, double amount);

}
