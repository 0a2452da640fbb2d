/*
 * Dialog click handler that calls the fragment listener's onRetry for any button; fragmentListener
 * must be set by then.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
	final TradingSpotFragment fragment;

	RetryDialogListener(TradingSpotFragment tradingSpotFragment) {
		this.fragment = tradingSpotFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.fragmentListener.onRetry();
	}
}
