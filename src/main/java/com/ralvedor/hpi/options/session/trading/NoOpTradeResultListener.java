/*
 * Implements TradeResultListener with empty callbacks, so PasswordDialogBuilder can create its
 * non-null PasswordDialogListener before setListener supplies a real listener.
 */
package com.ralvedor.hpi.options.session.trading;

import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;

public class NoOpTradeResultListener implements TradeResultListener {

	@Override
	public void onConfirm() {
		
	}

	@Override
	public void onSuccess(AccountInformation info) {
		
	}

	@Override
	public void onFailure(String message) {
		
	}

	@Override
	public void onError(int errorCode) {
		
	}

}
