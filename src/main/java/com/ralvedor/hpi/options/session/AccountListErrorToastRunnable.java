package com.ralvedor.hpi.options.session;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Closes any progress dialog and shows the message in a dialog. Unlike
 * AccountListErrorRunnable, it leaves the activity open.
 */
class AccountListErrorToastRunnable implements Runnable {

    final AccountListActivity activity;
    final String message;

    AccountListErrorToastRunnable(AccountListActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if(activity.progressDialog != null && activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        AppUtils.showAlertDialog(activity.activity, activity.getString(R.string.app_name), message);
    }
}
