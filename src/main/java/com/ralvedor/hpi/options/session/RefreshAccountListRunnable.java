package com.ralvedor.hpi.options.session;

import android.widget.SimpleAdapter;

/**
 * Fills the list with the accounts selected by accountToggle, then flips the flag so the next run
 * shows the other set.
 */
class RefreshAccountListRunnable implements Runnable {

    final AccountListActivity activity;

    RefreshAccountListRunnable(AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.accountList.clear();
        activity.accountList.addAll(activity.accountInformation.getAccounts(activity.accountToggle));
        ((SimpleAdapter)activity.listView.getAdapter()).notifyDataSetChanged();
        activity.accountToggle = ! activity.accountToggle;
    }
}
