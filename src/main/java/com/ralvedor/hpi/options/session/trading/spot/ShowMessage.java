/*
 * Runnable that shows the given message through the fragment's showAlert, for posting to the UI
 * thread.
 */
package com.ralvedor.hpi.options.session.trading.spot;

class ShowMessage implements Runnable {
	final TradingSpotFragment fragment;
	final String message;
	
	ShowMessage(TradingSpotFragment fragment, String message) {
		this.fragment = fragment;
		this.message = message;
	}
	
	public void run() {
		fragment.showAlert(message);
	}

}
