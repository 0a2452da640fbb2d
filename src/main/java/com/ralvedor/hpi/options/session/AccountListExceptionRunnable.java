/*
 * Reports a caught exception on the account list screen. It closes any progress dialog that is
 * showing, then shows the exception's getMessage text in an alert that Back and outside taps
 * cannot close. AccountListExceptionClickListener handles OK by restarting the list activity, so
 * the user always leaves through a fresh list screen.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

class AccountListExceptionRunnable implements Runnable {

    final AccountListActivity activity;
    final Exception exception;

    AccountListExceptionRunnable(AccountListActivity activity, Exception exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public void run() {
        if(activity.progressDialog != null && activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        new AlertDialog.Builder(activity.activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(exception.getMessage())
                .setNeutralButton(activity.getString(R.string.ok), new AccountListExceptionClickListener(AccountListExceptionRunnable.this))
                .setCancelable(false)
                .create().show();
    }
}
