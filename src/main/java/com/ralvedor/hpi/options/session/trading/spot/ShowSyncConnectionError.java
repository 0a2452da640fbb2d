/*
 * Shows a connection error alert through the fragment's showAlert, with its text built by AppUtils
 * from the connection_error string and the given code.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class ShowSyncConnectionError implements Runnable {
	final TradingSpotFragment fragment;
	final int code;

	ShowSyncConnectionError(TradingSpotFragment fragment, int code) {
		this.fragment = fragment;
		this.code = code;
	}
	
	public void run() {
		fragment.showAlert(AppUtils.getConnectionErrorMessage(fragment.getString(R.string.connection_error), code));
	}
}
