/*
 * Holds a fragment and an exception, so the exception's alert can be shown later by whatever runs
 * this Runnable.
 */
package com.ralvedor.hpi.options.session.trading.spot;

/**
 * Shows the exception's message. The exception must be non-null.
 */
class ShowHighLowExceptionRunnable implements Runnable {
	final TradingSpotFragment fragment;
	final Exception exception;

	ShowHighLowExceptionRunnable(TradingSpotFragment tradingSpotFragment,Exception exception) {
		this.fragment = tradingSpotFragment;
		this.exception = exception;
	}

	@Override
	public void run() {
		// If getMessage returns null, showAlert receives null.
		fragment.showAlert(exception.getMessage());
	}
}
