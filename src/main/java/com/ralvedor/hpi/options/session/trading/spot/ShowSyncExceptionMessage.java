/*
 * Shows the exception's message through the fragment's showAlert, for posting to the UI thread.
 */
package com.ralvedor.hpi.options.session.trading.spot;

class ShowSyncExceptionMessage implements Runnable {
	final TradingSpotFragment fragment;
	final Exception error;
	
	ShowSyncExceptionMessage(TradingSpotFragment fragment, Exception e) {
		this.fragment = fragment;
		this.error = e;
	}
	
	@Override
	public void run() {
		fragment.showAlert(error.getMessage());
	}
}
