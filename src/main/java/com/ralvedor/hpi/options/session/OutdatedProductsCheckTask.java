package com.ralvedor.hpi.options.session;

import com.ralvedor.hpi.options.session.data.products.store.ProductDetail;
import com.ralvedor.hpi.options.session.data.products.store.ProductTypeGroup;
import com.ralvedor.hpi.options.session.data.products.store.StrategyGroup;
import com.ralvedor.hpi.options.session.network.ProductListTask;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Waits for the latch, then compares the stored XAUUSD 1D expiry date with the session date. If the
 * expiry is on or before it, the stored products are outdated and the product list loads on a new
 * thread. Otherwise the menu is built from the stored products on the UI thread.
 */
class OutdatedProductsCheckTask implements Runnable
{
	final MainContainerActivity	activity;
	final CountDownLatch		latch;

	OutdatedProductsCheckTask(MainContainerActivity activity, CountDownLatch latch)
	{
		super();
		this.activity = activity;
		this.latch = latch;
	}

	@Override
	public void run()
	{
		try
		{
			// block until the latch has been counted down
			latch.await();

			// Every lookup below assumes its key exists. A missing group, strategy, product or
			// tenor throws NullPointerException, which this method does not catch.
			Map<String, ProductTypeGroup> productGroups = activity.productSessionData.getGroups();

			// look up the 1D tenor value of XAUUSD in the Bullion / Vanilla group
			ProductTypeGroup group = productGroups.get("Bullion");
			Map<String, StrategyGroup> strategies = group.getStrategyGroups();
			StrategyGroup strategyGroup = strategies.get("Vanilla");
			Map<String, ProductDetail> details = strategyGroup.getDetails();
			ProductDetail goldDetail = details.get("XAUUSD");
			Map<String, String> tenorMap = goldDetail.getTenorMap();
			String oneDayExpiry = tenorMap.get("1D");

			// Both are yyyy-MM-dd dates (the tenor's expiry and the session date), so this String
			// comparison orders them by date.
			if (oneDayExpiry.compareTo(activity.optionDetails.computeSessionDate()) <= 0)
			{
				// load the product list in the background
				ProductListTask productListTask = new ProductListTask(activity.productListListener, activity.getApplicationContext(), activity.accountInformation.getAccount().getAccountCode(), activity.accountInformation.getLiveSite().getValue());
				// This method does not wait for the new thread to finish.
				Thread productListThread = new Thread(productListTask);
				productListThread.start();
			}
			else
			{
				// refresh the container on the UI thread
				activity.runOnUiThread(new StoredProductsMenuRunnable(this));
			}
		}
		catch (InterruptedException e)
		{
			// After an interrupt, only the stack trace is printed and neither branch runs.
			e.printStackTrace();
		}
	}
}
