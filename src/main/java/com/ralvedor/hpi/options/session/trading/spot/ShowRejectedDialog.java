/*
 * Dismisses the submit progress dialog and shows a rejected-order alert that cannot be cancelled.
 * Its OK button clears submitting through RejectedDialogClickListener.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

class ShowRejectedDialog implements Runnable {
	final TradingSpotFragment fragment;
	
	ShowRejectedDialog(TradingSpotFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		fragment.tradeDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(fragment.getString(R.string.app_name)).setMessage(
				fragment.getString(R.string.rejected)).setNeutralButton(
						fragment.getString(R.string.ok), new RejectedDialogClickListener(this)).setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
