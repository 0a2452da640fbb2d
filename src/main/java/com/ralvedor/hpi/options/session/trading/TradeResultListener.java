/*
 * Declares the outcomes PasswordDialogListener reports: confirm, login success, failure message,
 * or error code.
 */
package com.ralvedor.hpi.options.session.trading;

import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;

public interface TradeResultListener {
	
	public void onConfirm();
	public void onSuccess(AccountInformation info);
	public void onFailure(String message);
	public void onError(int errorCode);
}
