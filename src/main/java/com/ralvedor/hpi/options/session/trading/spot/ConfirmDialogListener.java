/*
 * Dialog click handler that calls the fragment listener's onRetry whatever button was pressed;
 * fragmentListener must be set by then.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final TradingSpotFragment fragment;

	ConfirmDialogListener(TradingSpotFragment tradingSpotFragment) {
		this.fragment = tradingSpotFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.fragmentListener.onRetry();
	}
}
