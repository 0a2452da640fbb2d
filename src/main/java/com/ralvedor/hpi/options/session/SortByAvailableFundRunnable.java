package com.ralvedor.hpi.options.session;

import android.widget.SimpleAdapter;

/**
 * Fills the list with the accounts sorted by available fund in the order availableFundDescending
 * selects, then flips the flag so the next run shows the other order.
 */
class SortByAvailableFundRunnable implements Runnable {

    final AccountListActivity activity;

    SortByAvailableFundRunnable(AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.accountList.clear();
        activity.accountList.addAll(activity.accountInformation.sortByAvailableFund(activity.availableFundDescending));
        ((SimpleAdapter)activity.listView.getAdapter()).notifyDataSetChanged();
        activity.availableFundDescending = ! activity.availableFundDescending;
    }
}
