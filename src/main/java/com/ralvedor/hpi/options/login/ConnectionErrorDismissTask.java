package com.ralvedor.hpi.options.login;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Used by onSyncErrorCode. It closes the progress dialog, then shows the code in the connection
 * error text.
 */
class ConnectionErrorDismissTask implements Runnable {
	final LoginActivity loginActivity;
	final int errorCode;
	
	ConnectionErrorDismissTask(LoginActivity loginActivity, int errorCode) {
		this.loginActivity = loginActivity;
		this.errorCode = errorCode;
	}
	
	@Override
	public void run() {
		// Unlike LoginUpdateDialogTask there is no null check here, so a login must have opened
		// progressDialog.
		loginActivity.progressDialog.dismiss();
		AppUtils.showAlertDialog(loginActivity.activity,
				loginActivity.getString(R.string.app_name), 
				AppUtils.getConnectionErrorMessage(loginActivity.getString(R.string.connection_error), errorCode));
	}
}
