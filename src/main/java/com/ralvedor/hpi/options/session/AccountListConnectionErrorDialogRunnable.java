/*
 * Shows a connection-error alert on the account list screen. It first closes any progress dialog
 * that is still showing, then builds the message from the connection_error string and the error
 * code. The alert cannot be closed with Back or an outside tap, so its OK button is the way out;
 * AccountListConnectionErrorClickListener handles OK by restarting the list screen.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class AccountListConnectionErrorDialogRunnable implements Runnable {

    final AccountListActivity activity;
    final int errorCode;

    AccountListConnectionErrorDialogRunnable(AccountListActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if(activity.progressDialog != null && activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        new AlertDialog.Builder(activity.activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(AppUtils.getConnectionErrorMessage(activity.getString(R.string.connection_error), errorCode))
                .setNeutralButton(activity.getString(R.string.ok), new AccountListConnectionErrorClickListener(AccountListConnectionErrorDialogRunnable.this))
                .setCancelable(false)
                .create().show();
    }
}
