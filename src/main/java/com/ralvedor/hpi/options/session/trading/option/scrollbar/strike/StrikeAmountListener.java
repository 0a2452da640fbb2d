package com.ralvedor.hpi.options.session.trading.option.scrollbar.strike;

/**
 * Listener notified when the strike in the centre of the list changes.
 */
public interface StrikeAmountListener {

	/**
	 * Called when another item has become the centred one.
	 * 
	 * @param strike
	 *            The strike of the centred item.
	 */
	public void onStrikeChanged(double strike);

}
