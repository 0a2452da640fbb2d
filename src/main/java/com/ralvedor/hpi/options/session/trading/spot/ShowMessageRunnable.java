/*
 * Passes the message given at construction to the fragment's showAlert when run.
 */
package com.ralvedor.hpi.options.session.trading.spot;

class ShowMessageRunnable implements Runnable {
	final TradingSpotFragment fragment;
	final String message;

	ShowMessageRunnable(TradingSpotFragment tradingSpotFragment, String message) {
		this.fragment = tradingSpotFragment;
		this.message = message;
	}

	@Override
	public void run() {
		fragment.showAlert(message);
	}

}
