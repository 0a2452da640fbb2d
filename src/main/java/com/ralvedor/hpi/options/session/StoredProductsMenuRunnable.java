package com.ralvedor.hpi.options.session;

/**
 * OutdatedProductsCheckTask posts this to the UI thread when the stored products are still current
 * (their XAUUSD 1D expiry is after the session date). It builds the menu from them.
 */
class StoredProductsMenuRunnable implements Runnable
{
	final OutdatedProductsCheckTask task;

	StoredProductsMenuRunnable(OutdatedProductsCheckTask task)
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
