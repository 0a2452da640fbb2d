package com.ralvedor.hpi.options.session;

import android.widget.SimpleAdapter;

/**
 * Fills the list with the accounts sorted by gearing ratio and flips the sort-order flag after every
 * run.
 */
class SortByGearingRatioRunnable implements Runnable
{
	final AccountListActivity	activity;

	SortByGearingRatioRunnable(AccountListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.accountList.clear();
		// Each run loads with the current flag and then inverts it, so successive runs alternate
		// the flag value.
		activity.accountList.addAll(activity.accountInformation.sortByMarginLv(activity.gearingRatioDescending));
		((SimpleAdapter) activity.listView.getAdapter()).notifyDataSetChanged();

		// reverse the sort order for the next run
		activity.gearingRatioDescending = !activity.gearingRatioDescending;
	}

}
