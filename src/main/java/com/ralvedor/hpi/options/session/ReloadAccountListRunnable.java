/*
 * Closes any open progress dialog on the account list screen, then asks the activity to refresh
 * its list through updateList.
 */
package com.ralvedor.hpi.options.session;

class ReloadAccountListRunnable implements Runnable {

    final AccountListActivity activity;

    ReloadAccountListRunnable(AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.progressDialog != null && activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        activity.updateList();
    }
}
