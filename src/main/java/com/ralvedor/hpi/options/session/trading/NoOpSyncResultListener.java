/*
 * A SyncResultListener that ignores both callbacks; SyncDialogBuilder uses it until setListener is
 * called.
 */
package com.ralvedor.hpi.options.session.trading;

public class NoOpSyncResultListener implements SyncResultListener {

	@Override
	public void onConfirm() {
		
	}

	@Override
	public void onError(int errorCode) {
		
	}

}
