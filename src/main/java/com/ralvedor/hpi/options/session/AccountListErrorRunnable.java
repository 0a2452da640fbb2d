/*
 * Shows a caller-supplied error message in a non-cancelable alert on the account list screen,
 * after closing any progress dialog still showing. Back and outside taps are ignored, so the user
 * leaves only through OK, where AccountListErrorClickListener restarts the list activity.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

class AccountListErrorRunnable implements Runnable {


    final AccountListActivity activity;
    final String message;

    AccountListErrorRunnable(AccountListActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if(activity.progressDialog != null && activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        new AlertDialog.Builder(activity.activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(message)
                .setNeutralButton(activity.getString(R.string.ok), new AccountListErrorClickListener(AccountListErrorRunnable.this))
                .setCancelable(false)
                .create().show();
    }
}
