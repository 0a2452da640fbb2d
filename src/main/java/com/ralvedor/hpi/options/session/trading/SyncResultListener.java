/*
 * Declares the two outcomes SyncDialogListener reports: confirmation after the product list loads,
 * or an error code.
 */
package com.ralvedor.hpi.options.session.trading;

public interface SyncResultListener {
	
	public void onConfirm();
	public void onError(int errorCode);
}
