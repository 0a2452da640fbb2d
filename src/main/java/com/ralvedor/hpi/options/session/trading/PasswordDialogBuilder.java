package com.ralvedor.hpi.options.session.trading;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.EditText;

import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;

/**
 * A Builder for an AlertDialog with a password field.
 *
 */
public class PasswordDialogBuilder extends AlertDialog.Builder {
	
	private Integer positiveButtonTextRes = android.R.string.ok;
	private Integer negativeButtonTextRes = android.R.string.cancel;
	private CharSequence positiveText;
	private CharSequence negativeText;
	private PasswordDialogListener listener;
	AccountInformation accountInfo;
	ProgressDialog progressDialog;
	private static Integer padding;
	
	
	/**
	 * Create a new AlertDialogBuilder.
	 * @param activity : Activity of context
	 */
	public PasswordDialogBuilder(Activity activity) {
		super(activity);

		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density  = outMetrics.density;
		padding = (int) (10.0f*density);
		
		listener = new PasswordDialogListener(this, new NoOpTradeResultListener());
		
	}
	
	/**
	 * Thiết lập chuỗi text yes
	 * @param resources
	 * @return
	 */
	public PasswordDialogBuilder setPositiveButtonTextRes(int resources) {
		positiveButtonTextRes = resources;
		return this;
	}
	
	/**
	 * Thiết lập AccountInfo
	 * @param info
	 * @return
	 */
	public PasswordDialogBuilder setAccountInfo(AccountInformation info) {
		this.accountInfo = info;
		return this;
	}
	
	public PasswordDialogBuilder setListener(TradeResultListener listener) {
		this.listener = new PasswordDialogListener(this, listener);
		return this;
	}
	
	
	/**
	 * Set the text to display in the negative button of the dialog.
	 * @param textId The resource id of the text to display in the negative button
	 * @return this Builder object to allow for chaining of calls to set methods
	 */
	public PasswordDialogBuilder setNegativeButtonTextRes(int textId) {
		negativeButtonTextRes = textId;
		return this;
	}
	
	/**
	 * @see android.app.AlertDialog.Builder#create()
	 */
	@Override
	public AlertDialog create() {
		if (positiveText != null) {
			setPositiveButton(positiveText, listener);
		}else {
			setPositiveButton(positiveButtonTextRes, listener);
		}
		if (negativeText != null) {
			setNegativeButton(negativeText, listener);
		} else {
			setNegativeButton(negativeButtonTextRes, listener);
		}
		
		if(accountInfo != null){
			setAccountInfo(accountInfo);
		}
		
		AlertDialog mDialog = super.create();
		int padding = PasswordDialogBuilder.padding;
		listener.passwordInput = new EditText(this.getContext());
		listener.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mDialog.setView(listener.passwordInput, padding, 0, padding, padding);
		return mDialog;
	}

	
	
	
}
