/*
 * Shows the exception's message in a non-cancelable alert after closing any progress dialog that
 * is showing. OK restarts the container through ExceptionAlertRestartListener. Unlike the
 * error-code alert, this dialog is not stored on the activity.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

class ExceptionAlertRunnable implements Runnable
{
	final MainContainerActivity	activity;
	final Exception				exception;

	ExceptionAlertRunnable(MainContainerActivity activity, Exception exception)
	{
		super();
		this.activity = activity;
		this.exception = exception;
	}

	@Override
	public void run()
	{

		if (activity.progressDialog != null && activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}

		// getMessage may be null for exceptions created without a message.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.currentActivity).
			setTitle(activity.getString(R.string.app_name)).
			setMessage(exception.getMessage()).
			setNeutralButton(activity.getString(R.string.ok), new ExceptionAlertRestartListener(this)).
			setCancelable(false);

		builder.create().show();
	}
}
