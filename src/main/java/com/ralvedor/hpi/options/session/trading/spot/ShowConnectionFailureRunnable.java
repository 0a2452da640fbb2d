/*
 * Shows a connection-error alert built from the localized connection-error text and the stored
 * error code, in separate steps.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class ShowConnectionFailureRunnable implements Runnable {
	final TradingSpotFragment fragment;
	final int errorCode;
	
	ShowConnectionFailureRunnable(TradingSpotFragment tradingSpotFragment, int errorCode) {
		this.fragment = tradingSpotFragment;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		// getString needs the fragment attached to its activity when this runs.
		String connectionError = fragment.getString(R.string.connection_error);
		String message = AppUtils.getConnectionErrorMessage(connectionError, errorCode);
		fragment.showAlert(message);
	}
}
