/*
 * Posted to the UI thread by LoginActivity.onErrorCode. Closes the progress dialog, which must
 * already exist because there is no null check, then shows an alert titled with the app name whose
 * text is the connection_error string plus the code.
 */
package com.ralvedor.hpi.options.login;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * 
 * A dialog to show user message where an error occurred during connection
 */

class ConnectionErrorNotifier implements Runnable {
	final LoginActivity loginActivity;
	final int errorCode;
	
	ConnectionErrorNotifier(LoginActivity loginActivity, int errorCode) {
		this.loginActivity = loginActivity;
		this.errorCode = errorCode;
	}
	
	@Override
	public void run() {
		loginActivity.progressDialog.dismiss();
		AppUtils.showAlertDialog(loginActivity.activity, 
				  loginActivity.getString(R.string.app_name), 
				  AppUtils.getConnectionErrorMessage(loginActivity.getString(R.string.connection_error), errorCode));
	}
}
