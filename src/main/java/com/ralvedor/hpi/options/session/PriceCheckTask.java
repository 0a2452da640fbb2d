package com.ralvedor.hpi.options.session;

import com.ralvedor.hpi.options.session.data.products.store.ProductDetail;
import com.ralvedor.hpi.options.session.data.products.store.ProductTypeGroup;
import com.ralvedor.hpi.options.session.data.products.store.StrategyGroup;
import com.ralvedor.hpi.options.session.network.ProductListTask;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Waits for the latch, then compares the XAUUSD 1D tenor with the reference value. If the tenor is
 * at or below it, the product list loads on a new thread. Otherwise the container refreshes on the
 * UI thread.
 */
class PriceCheckTask implements Runnable
{
	final MainContainerActivity	activity;
	final CountDownLatch		latch;

	PriceCheckTask(MainContainerActivity activity, CountDownLatch latch)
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
			Map<String, ProductTypeGroup> typeCollection = activity.productSessionData.getGroups();

			// look up the 1D tenor value of XAUUSD in the Bullion / Vanilla group
			ProductTypeGroup group = typeCollection.get("Bullion");
			Map<String, StrategyGroup> sectorMap = group.getUnderlyings();
			StrategyGroup strategyGroup = sectorMap.get("Vanilla");
			Map<String, ProductDetail> productMap = strategyGroup.getDetails();
			ProductDetail goldDetail = productMap.get("XAUUSD");
			Map<String, String> offerMap = goldDetail.getTenorMap();
			String offer = offerMap.get("1D");

			// Both are yyyy-MM-dd dates (the tenor's expiry and the session date), so this String
			// comparison orders them by date.
			if (offer.compareTo(activity.optionDetails.computeSessionDate()) <= 0)
			{
				// load the product list in the background
				ProductListTask mrfObjectListTask = new ProductListTask(activity.productListListener, activity.getApplicationContext(), activity.accountInformation.getAccount().getAccountCode(), activity.accountInformation.getLiveSite().getValue());
				// This method does not wait for the new thread to finish.
				Thread prodThread = new Thread(mrfObjectListTask);
				prodThread.start();
			}
			else
			{
				// refresh the container on the UI thread
				activity.runOnUiThread(new PriceCheckRetryRunnable(this));
			}
		}
		catch (InterruptedException e)
		{
			// After an interrupt, only the stack trace is printed and neither branch runs.
			e.printStackTrace();
		}
	}
}
