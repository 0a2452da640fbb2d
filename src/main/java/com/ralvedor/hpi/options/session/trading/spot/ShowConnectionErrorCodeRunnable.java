/*
 * Shows an alert whose text AppUtils.getConnectionErrorMessage builds from the localized
 * connection-error string and the stored error code.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Same output as ShowHighLowConnectionErrorRunnable. The fragment must be attached for getString.
 */
class ShowConnectionErrorCodeRunnable implements Runnable {
	final TradingSpotFragment fragment;
	final int errorCode;

	ShowConnectionErrorCodeRunnable(TradingSpotFragment tradingSpotFragment, int errorCode) {
		this.fragment = tradingSpotFragment;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		// The string is looked up when run executes, not when the runnable is built.
		fragment.showAlert(AppUtils.getConnectionErrorMessage(fragment.getString(R.string.connection_error), errorCode));
	}

}
