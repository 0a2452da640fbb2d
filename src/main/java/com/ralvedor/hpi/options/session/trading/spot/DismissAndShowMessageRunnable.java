/*
 * Closes the fragment's trade dialog and then shows the stored message in an alert titled with the
 * app name. tradeDialog must already exist when this runs.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class DismissAndShowMessageRunnable implements Runnable {
	final TradingSpotFragment fragment;
	final String message;

	DismissAndShowMessageRunnable(TradingSpotFragment tradingSpotFragment, String message) {
		this.fragment = tradingSpotFragment;
		this.message = message;
	}

	@Override
	public void run() {
		fragment.tradeDialog.dismiss();
		AppUtils.showAlertDialog(fragment.getActivity(), fragment.getString(R.string.app_name), message);
	}

}
