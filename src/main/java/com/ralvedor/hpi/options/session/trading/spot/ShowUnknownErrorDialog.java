/*
 * Dismisses the submit progress dialog and shows an unknown-error alert that cannot be cancelled.
 * Its OK button clears submitting through UnknownErrorDialogClickListener.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

class ShowUnknownErrorDialog implements Runnable {
	final TradingSpotFragment fragment;

	ShowUnknownErrorDialog(TradingSpotFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.tradeDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(fragment.getString(R.string.app_name)).setMessage(
				fragment.getString(R.string.unknown_error)).setNeutralButton(
						fragment.getString(R.string.ok), new UnknownErrorDialogClickListener(this)).setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
