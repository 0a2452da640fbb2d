package com.ralvedor.hpi.options.session;

/**
 * PriceCheckTask posts this to the UI thread when the offer compares above the reference. It
 * refreshes the container.
 */
class PriceCheckRetryRunnable implements Runnable
{
	final PriceCheckTask task;

	PriceCheckRetryRunnable(PriceCheckTask task)
	{
		super();
		this.task = task;
	}

	@Override
	public void run()
	{
		task.activity.initMenu();
	}
}
