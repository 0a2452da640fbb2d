package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Shows the connection error text combined with a numeric error code. The dialog is stored in
 * activity.alertDialog and OK restarts MainContainerActivity.
 */
class ErrorCodeDialogRunnable implements Runnable
{
	final MainContainerActivity	activity;
	final int					errorCode;

	ErrorCodeDialogRunnable(MainContainerActivity activity, int errorCode)
	{
		super();
		this.activity = activity;
		this.errorCode = errorCode;
	}

	@Override
	public void run()
	{

		// Does nothing when no progress dialog exists or it is already hidden.
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity.currentActivity).
			setTitle(activity.getString(R.string.app_name)).
			setMessage(AppUtils.getConnectionErrorMessage(activity.getString(R.string.connection_error), errorCode)).
			setNeutralButton(activity.getString(R.string.ok), new ErrorCodeDialogRestartListener(this)).
			setCancelable(false);

		// This replaces any dialog reference stored earlier.
		activity.alertDialog = builder.create();
		activity.alertDialog.show();
	}
}
