package com.ralvedor.hpi.options.session.trading.spot;

/**
 * Notified when the spot view is created, when the spot screen hands back to the host, and when an
 * alert asks for a retry.
 */
public interface SpotActionCallback {
	public void onSpotViewCreated();
	public void onSuccess();
	public void onRetry();
}
