package com.ralvedor.hpi.options.login;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

/**
 * Closes the progress dialog if shown, then shows a message dialog whose button
 * opens the given link and closes the login screen.
 */
class LoginUpdateDialogTask implements Runnable {
	final LoginActivity loginActivity;
	final String message;
	final String url;
	
	LoginUpdateDialogTask(LoginActivity loginActivity, String message, String url) {
		this.loginActivity = loginActivity;
		this.message = message;
		this.url = url;
	}
	
	@Override
	public void run() {
		// The null and isShowing checks let this run whether or not a login dialog was ever
		// opened.
		if (loginActivity.progressDialog != null && loginActivity.progressDialog.isShowing()) {
			loginActivity.progressDialog.dismiss();
		}
		// Not cancelable, so leaving requires the button, which opens the link and finishes the
		// activity.
		new AlertDialog.Builder(loginActivity.activity)
			.setTitle(loginActivity.getString(R.string.app_name))
			.setMessage(message)
			.setNeutralButton(loginActivity.getString(R.string.ok), new LoginUpdateLinkListener(this))
			.setCancelable(false)
			.create()
			.show();
	}
}
