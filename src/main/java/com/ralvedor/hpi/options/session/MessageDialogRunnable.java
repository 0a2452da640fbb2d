/*
 * Shows a plain-text message in a non-cancelable alert after dismissing any progress dialog that
 * is visible. Pressing OK restarts MainContainerActivity through MessageDialogRestartListener.
 * Unlike StoredMessageDialogRunnable, this alert is not kept on the activity.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

class MessageDialogRunnable implements Runnable
{
	final MainContainerActivity	activity;
	final String				message;

	MessageDialogRunnable(MainContainerActivity activity, String message)
	{
		super();
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run()
	{

		// No dismiss happens when the progress dialog is null or already hidden.
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity.currentActivity).
			setTitle(activity.getString(R.string.app_name)).
			setMessage(message).
			setNeutralButton(activity.getString(R.string.ok), new MessageDialogRestartListener(this)).
			setCancelable(false);

		builder.create().show();
	}
}
