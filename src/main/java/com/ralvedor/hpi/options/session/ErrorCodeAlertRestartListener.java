/*
 * OK handler for the error-code alert. It starts MainContainerActivity again with the same
 * account_information extra and finishes the activity that showed the alert.
 */
package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;
import android.content.Intent;

class ErrorCodeAlertRestartListener implements DialogInterface.OnClickListener
{
	final ErrorCodeAlertRunnable	dialogRunnable;

	ErrorCodeAlertRestartListener(ErrorCodeAlertRunnable dialogRunnable)
	{
		super();
		this.dialogRunnable = dialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// relaunch the main container with the same account information
		Intent intent = new Intent(dialogRunnable.activity.currentActivity, MainContainerActivity.class);
		intent.putExtra("account_information", dialogRunnable.activity.accountInformation);
		dialogRunnable.activity.startActivity(intent);
		// finish comes after startActivity, once accountInformation has already been copied into
		// the intent.
		dialogRunnable.activity.finish();
	}
}
