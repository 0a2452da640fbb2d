package com.ralvedor.hpi.options.session;

import android.widget.SimpleAdapter;

/**
 * Reloads the account list from accountInformation and flips the pending flag after every run.
 */
class AccountListRefreshTask implements Runnable
{
	final AccountListActivity	activity;

	AccountListRefreshTask(AccountListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.accountList.clear();
		// Each run loads with the current flag and then inverts it, so successive runs alternate
		// the flag value.
		activity.accountList.addAll(activity.accountInformation.sortByMarginLv(activity.pendingFlagN));
		((SimpleAdapter) activity.listView.getAdapter()).notifyDataSetChanged();

		// reverse pending flag
		activity.pendingFlagN = !activity.pendingFlagN;
	}

}
