/*
 * Closes the activity's progress dialog when run, and does nothing if the dialog is null or not
 * showing.
 */
package com.ralvedor.hpi.options.session;

class ProgressDismissRunnable implements Runnable
{
	final MainContainerActivity	activity;

	ProgressDismissRunnable(MainContainerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}
	}
}
