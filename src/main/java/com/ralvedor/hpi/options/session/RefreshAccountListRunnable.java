package com.ralvedor.hpi.options.session;

import android.widget.SimpleAdapter;

/**
 * Fills the list with the accounts sorted by available fund in the order pendingFlagO selects,
 * then flips the flag so the next run shows the other order.
 */
class RefreshAccountListRunnable implements Runnable {

    final AccountListActivity activity;

    RefreshAccountListRunnable(AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.accountList.clear();
        activity.accountList.addAll(activity.accountInformation.sortByAvailableFund(activity.pendingFlagO));
        ((SimpleAdapter)activity.listView.getAdapter()).notifyDataSetChanged();
        activity.pendingFlagO = ! activity.pendingFlagO;
    }
}
