/*
 * Passes the stored exception's message to the fragment's showAlert when run; the message can be
 * null if the exception has none.
 */
package com.ralvedor.hpi.options.session.trading.spot;

class ShowExceptionMessageRunnable implements Runnable {
	final TradingSpotFragment fragment;
	final Exception exception;

	ShowExceptionMessageRunnable(TradingSpotFragment tradingSpotFragment, Exception exception) {
		this.fragment = tradingSpotFragment;
		this.exception = exception;
	}

	@Override
	public void run() {
		fragment.showAlert(exception.getMessage());
	}

}
