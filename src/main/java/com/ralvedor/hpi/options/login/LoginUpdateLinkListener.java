/*
 * Handles the OK button of the LoginUpdateDialogTask alert: it opens the task's url with an
 * ACTION_VIEW intent, then finishes the login screen.
 */
package com.ralvedor.hpi.options.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class LoginUpdateLinkListener implements DialogInterface.OnClickListener {
	final LoginUpdateDialogTask task;
	
	LoginUpdateLinkListener(LoginUpdateDialogTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.loginActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task.url)));
		task.loginActivity.finish();
	}
}
