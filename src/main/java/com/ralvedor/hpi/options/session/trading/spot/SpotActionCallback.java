package com.ralvedor.hpi.options.session.trading.spot;

/**
 * Notified when a spot action starts and when it succeeds or fails.
 */
public interface SpotActionCallback {
	public void onStart();
	public void onSuccess();
	public void onFailure();
}
