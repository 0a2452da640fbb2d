package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Shows the localised connection-error text combined with the numeric code by
 * AppUtils.getConnectionErrorMessage.
 */
class ShowHighLowConnectionErrorRunnable implements Runnable {
	final TradingSpotFragment fragment;
	final int errorCode;

	ShowHighLowConnectionErrorRunnable(TradingSpotFragment tradingSpotFragment, int errorCode) {
		this.fragment = tradingSpotFragment;
		this.errorCode = errorCode;
	}

	// show connection error
	@Override
	public void run() {
		// getString needs the fragment to be attached to an activity.
		String connectionError = fragment.getString(R.string.connection_error);
		fragment.showAlert(AppUtils.getConnectionErrorMessage(connectionError, errorCode));

	}

}
