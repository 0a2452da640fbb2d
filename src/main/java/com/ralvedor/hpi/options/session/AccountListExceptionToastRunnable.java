/*
 * Closes any progress dialog on the account list screen and shows the exception's message through
 * AppUtils.showAlertDialog under the app name. Unlike AccountListExceptionRunnable, it does not
 * finish or restart the activity itself.
 */
package com.ralvedor.hpi.options.session;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class AccountListExceptionToastRunnable implements Runnable {

    final AccountListActivity activity;
    final Exception exception;

    AccountListExceptionToastRunnable(AccountListActivity activity, Exception exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public void run() {
        if(activity.progressDialog != null && activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        AppUtils.showAlertDialog(activity.activity, activity.getString(R.string.app_name), exception.getMessage());
    }
}
