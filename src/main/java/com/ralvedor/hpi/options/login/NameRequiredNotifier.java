/*
 * Shows the please_enter_name prompt in an alert titled with the app name; LoginActivity passes
 * itself as both arguments, one for strings and one as the dialog context.
 */
package com.ralvedor.hpi.options.login;

import android.app.Activity;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class NameRequiredNotifier implements Runnable {
	final LoginActivity loginActivity;
	final Activity activity;
	
	NameRequiredNotifier(LoginActivity loginActivity, Activity activity) {
		this.loginActivity = loginActivity;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AppUtils.showAlertDialog(activity, loginActivity.getString(R.string.app_name), loginActivity.getString(R.string.please_enter_name));
	}
}
