/*
 * Opens a progress dialog with the synchronizing title and please-wait text, which the user cannot
 * cancel. It is stored in loadingDialog, which HideProgressRunnable later dismisses.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.app.ProgressDialog;

import com.ralvedor.hpi.options.R;

class ShowProgressRunnable implements Runnable {
	final TradingSpotFragment fragment;

	ShowProgressRunnable(TradingSpotFragment tradingSpotFragment) {
		this.fragment = tradingSpotFragment;
	}

	@Override
	public void run() {
		fragment.loadingDialog = ProgressDialog.show(fragment.getActivity(), fragment.getString(R.string.synchronizing_data), fragment.getString(R.string.please_wait), false, false);
	}
}
