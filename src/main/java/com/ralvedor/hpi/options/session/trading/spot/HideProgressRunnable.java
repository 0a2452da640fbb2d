/*
 * Ends a loading phase: shows the spot bar, refreshes the existing values and closes the dialog
 * that ShowProgressRunnable stored in loadingDialog.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.View;

class HideProgressRunnable implements Runnable {
	final TradingSpotFragment fragment;

	HideProgressRunnable(TradingSpotFragment tradingSpotFragment) {
		this.fragment = tradingSpotFragment;
	}

	@Override
	public void run() {
		fragment.spotBar.setVisibility(View.VISIBLE);
		fragment.refreshExistingValues();
		fragment.loadingDialog.dismiss();
	}
}
