/*
 * Runnable that calls initMenu on the held MainContainerActivity when run.
 */
package com.ralvedor.hpi.options.session;

class MainContainerRefreshRunnable implements Runnable
{
	final MainContainerActivity	activity;

	MainContainerRefreshRunnable(MainContainerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.initMenu();
	}
}
