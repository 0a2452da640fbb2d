package com.ralvedor.hpi.options.session.trading;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;

/**
 * A Builder for an AlertDialog that synchronizes the product data.
 *
 */
public class SyncDialogBuilder extends AlertDialog.Builder {
	
	private Integer positiveButtonTextRes = android.R.string.ok;
	private CharSequence positiveText;
	private SyncDialogListener positiveListener;
	AccountInformation accountInfo;
	ProgressDialog progressDialog;
	
	/**
	 * Create a new AlertDialogBuilder.
	 * @param activity : Activity of context
	 */
	public SyncDialogBuilder(Activity activity) {
		super(activity);
		
		positiveListener = new SyncDialogListener(this, new NoOpSyncResultListener());
	}
	
	/**
	 * Thiết lập chuỗi text yes
	 * @param resources
	 * @return
	 */
	public SyncDialogBuilder setPositiveButtonTextRes(int resources) {
		positiveButtonTextRes = resources;
		return this;
	}
	
	/**
	 * Thiết lập AccountInfo
	 * @param accountInfo
	 * @return
	 */
	public SyncDialogBuilder setAccountInfo(AccountInformation accountInfo) {
		this.accountInfo = accountInfo;
		return this;
	}
	
	
	public SyncDialogBuilder setListener(SyncResultListener listener) {
		this.positiveListener = new SyncDialogListener(this, listener);
		return this;
	}

	/**
	 * @see android.app.AlertDialog.Builder#create()
	 */
	@Override
	public AlertDialog create() {
		if (positiveText != null) {
			setPositiveButton(positiveText, positiveListener);
		}else {
			setPositiveButton(positiveButtonTextRes, positiveListener);
		}
		if (accountInfo != null) {
			setAccountInfo(accountInfo);
		}
		
		return super.create();
	}

	
	
	
}
