package com.ralvedor.hpi.options.login;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

/**
 * Shows a message dialog whose button opens the given link and closes the login screen.
 */
class SyncUpdateDialogTask implements Runnable {
	/**
	 * The message is shown as the dialog's text. The dialog title is always the app name.
	 */
	final LoginActivity loginActivity;
	final String message;
	final String url;
	
	SyncUpdateDialogTask(LoginActivity loginActivity, String message, String url) {
		this.loginActivity = loginActivity;
		this.message = message;
		this.url = url;
	}
	
	@Override
	public void run() {
		// Not cancelable, so the button is the only way out: it opens the link and closes the
		// screen.
		new AlertDialog.Builder(loginActivity.activity)
			.setTitle(loginActivity.getString(R.string.app_name))
			.setMessage(message)
			.setNeutralButton(loginActivity.getString(R.string.ok), new SyncUpdateLinkListener(this))
			.setCancelable(false)
			.create()
			.show();
	}
}
