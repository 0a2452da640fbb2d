package com.ralvedor.hpi.options.session.trading.spot;

import java.util.concurrent.CountDownLatch;

/**
 * Runs off the UI thread after an executed order. Blocks until the open trades and the NRE detail
 * have been reloaded, then shows the success dialog on the UI thread.
 */
class ExecutedRefreshTask implements Runnable {
	final TradingSpotFragment fragment;
	final CountDownLatch latch;

	ExecutedRefreshTask(TradingSpotFragment fragment, CountDownLatch latch) {
		this.fragment = fragment;
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			latch.await();
			fragment.getActivity().runOnUiThread(new ShowOrderSuccess(this));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
