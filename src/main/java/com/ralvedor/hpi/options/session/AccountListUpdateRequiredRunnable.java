/*
 * Shows a non-cancelable alert titled with the app name and carrying message. Its single OK button
 * receives this runnable through OpenUrlClickListener, so that listener can reach activity,
 * message and detail.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

class AccountListUpdateRequiredRunnable implements Runnable
{
	/**
	 * Not read in run; it travels with this runnable to the button listener.
	 */
	final String				detail;
	final AccountListActivity	activity;
	final String				message;

	AccountListUpdateRequiredRunnable(AccountListActivity activity, String message, String detail)
	{
		super();
		this.activity = activity;
		this.message = message;
		this.detail = detail;
	}

	@Override
	public void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity).
			setTitle(activity.getString(R.string.app_name)).
			setMessage(message).
			setNeutralButton(activity.getString(R.string.ok), new OpenUrlClickListener(this)).
			setCancelable(false);

		builder.create().show();
	}
}
