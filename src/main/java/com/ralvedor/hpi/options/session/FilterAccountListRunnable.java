/*
 * Narrows the account list view to the entries that match the current search text. It rebuilds
 * accountList in place and then notifies the SimpleAdapter so the list redraws.
 */
package com.ralvedor.hpi.options.session;

import android.widget.SimpleAdapter;

class FilterAccountListRunnable implements Runnable {

    final AccountListActivity activity;

    FilterAccountListRunnable(AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.accountList.clear();
        activity.accountList.addAll(activity.accountInformation.filterAccounts(activity.searchingEditText.getText().toString()));
        ((SimpleAdapter)activity.listView.getAdapter()).notifyDataSetChanged();
    }
}
