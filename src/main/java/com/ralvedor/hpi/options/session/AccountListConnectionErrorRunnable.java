/*
 * Closes any progress dialog still running on the account list screen, then shows a
 * connection-error alert whose text combines the connection_error string with the error code. The
 * alert cannot be dismissed with Back or an outside tap, so the user leaves through OK.
 * ReturnToAccountListClickListener handles OK by reopening AccountListActivity and finishing this
 * one.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class AccountListConnectionErrorRunnable implements Runnable {

    final AccountListActivity activity;
    final int errorCode;

    AccountListConnectionErrorRunnable(AccountListActivity activity, int errorCode) {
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
                .setNeutralButton(activity.getString(R.string.ok), new ReturnToAccountListClickListener(AccountListConnectionErrorRunnable.this))
                .setCancelable(false)
                .create().show();
    }
}
