package com.ralvedor.hpi.options.session;

/**
 * Reloads the drawer menu items from menuModel into menuAdapter.
 */
class MainContainerUpdateRunnable implements Runnable
{
	final MainContainerActivity	activity;

	MainContainerUpdateRunnable(MainContainerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.menuAdapter.setItems(activity.menuModel.getItems());
	}
}
