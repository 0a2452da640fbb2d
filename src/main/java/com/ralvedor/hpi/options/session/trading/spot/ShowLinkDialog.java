/*
 * Shows a message in a dialog that cannot be cancelled, so its single OK button is the only way
 * out. That button opens the link and finishes the activity through OpenLinkClickListener.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

class ShowLinkDialog implements Runnable {
	final TradingSpotFragment fragment;
	final String message;
	final String link;

	ShowLinkDialog(TradingSpotFragment fragment, String message, String link) {
		this.fragment = fragment;
		this.message = message;
		this.link = link;
	}

	public void run() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(fragment.getActivity());
		alertBuilder.setTitle(fragment.getString(R.string.app_name));
		alertBuilder.setMessage(message).setNeutralButton(
				fragment.getString(R.string.ok),
				new OpenLinkClickListener(this)).setCancelable(false);
		AlertDialog alert = alertBuilder.create();
		alert.show();
	}
}
