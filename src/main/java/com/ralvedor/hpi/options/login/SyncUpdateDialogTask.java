package com.ralvedor.hpi.options.login;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

/**
 * Shows a message dialog whose button opens the given link and closes the login screen.
 */
class SyncUpdateDialogTask implements Runnable {
	/**
	 * Despite its name, the title field is shown as the dialog message. The dialog title is always
	 * the app name.
	 */
	final LoginActivity loginActivity;
	final String title;
	final String url;
	
	SyncUpdateDialogTask(LoginActivity loginActivity, String title, String url) {
		this.loginActivity = loginActivity;
		this.title = title;
		this.url = url;
	}
	
	@Override
	public void run() {
		// Not cancelable, so the button is the only way out: it opens the link and closes the
		// screen.
		new AlertDialog.Builder(loginActivity.activity)
			.setTitle(loginActivity.getString(R.string.app_name))
			.setMessage(title)
			.setNeutralButton(loginActivity.getString(R.string.ok), new SyncUpdateLinkListener(this))
			.setCancelable(false)
			.create()
			.show();
	}
}
