/*
 * Follows the same flow as MessageDialogRunnable, except that the created alert is stored in
 * activity.alertDialog, so the activity can reach it after it is shown. OK restarts the container
 * through StoredMessageDialogRestartListener.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

class StoredMessageDialogRunnable implements Runnable
{
	final MainContainerActivity	activity;
	final String				message;

	StoredMessageDialogRunnable(MainContainerActivity activity, String message)
	{
		super();
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run()
	{

		if (activity.progressDialog != null && activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity.currentActivity).
			setTitle(activity.getString(R.string.app_name)).
			setMessage(message).
			setNeutralButton(activity.getString(R.string.ok), new StoredMessageDialogRestartListener(this)).
			setCancelable(false);

		// The field is overwritten on every run, so it holds only the latest alert.
		activity.alertDialog = builder.create();
		activity.alertDialog.show();
	}
}
