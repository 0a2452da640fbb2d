/*
 * Shows a given message in an alert titled with the app name, using activity as the dialog
 * context; LoginActivity's onError and onException close the progress dialog before posting it.
 */
package com.ralvedor.hpi.options.login;

import android.app.Activity;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class ErrorMessageNotifier implements Runnable {
	final LoginActivity loginActivity;
	final Activity activity;
	final String message;
	
	ErrorMessageNotifier(LoginActivity loginActivity, Activity activity, String message) {
		this.loginActivity = loginActivity;
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run() {
		AppUtils.showAlertDialog(activity, loginActivity.getString(R.string.app_name), message);
	}
}
