/*
 * Handles the password dialog's buttons and the result of the login they start. The positive
 * button only calls onConfirm. The negative button reads the typed password and shows a
 * ProgressDialog, which it stores on the builder. It then runs a LoginTask on a new thread with
 * the account's user id, the encrypted password, the saved language code (default "en"), the
 * device ANDROID_ID and the live-site value. Every login callback except onLoginUpdateRequired
 * dismisses that dialog and forwards the result to the TradeResultListener.
 */
package com.ralvedor.hpi.options.session.trading;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.Editable;
import android.widget.EditText;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.network.LoginListener;
import com.ralvedor.hpi.options.session.network.LoginTask;

/**
 * OnClickListener used by the PasswordDialogBuilder.
 * Logs in again with the entered password and reports the result to the
 * listener passed in the constructor.
 *
 */
class PasswordDialogListener implements DialogInterface.OnClickListener, LoginListener {

	/**
	 * Gives access to the builder's context and accountInfo, and to its progressDialog field,
	 * which onClick sets and the login callbacks dismiss.
	 */
	final PasswordDialogBuilder builder;
	/**
	 * Set by PasswordDialogBuilder.create and null before that, so the negative button only works
	 * on a dialog built through create.
	 */
	EditText passwordInput;
	
	/**
	 * The listener passed in the constructor.
	 */
	private final TradeResultListener resultListener;
	
	/**
	 * @param builder : PasswordDialogBuilder
	 * @param listener : listener to notify of the result
	 */
	PasswordDialogListener(PasswordDialogBuilder builder, TradeResultListener listener) {
		this.builder = builder;
		// Rejecting null here means the callbacks below never have to check resultListener.
		if (listener == null) {
			throw new NullPointerException("Listener can't be null");
		}
		this.resultListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			resultListener.onConfirm();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			Editable password = passwordInput.getText();
			builder.progressDialog = ProgressDialog.show(builder.getContext(), 
					builder.getContext().getString(R.string.loading),
					builder.getContext().getString(R.string.please_wait), 
					false, false);
			
			SharedPreferences preference = AppUtils.getPreferences(builder.getContext());
			
			LoginTask loginTask = new LoginTask(this, builder.getContext(), builder.accountInfo.getUserId(), 
			AppUtils.encryptPassword(password.toString()), preference.getString("language_code", "en"), 
			Settings.Secure.getString(builder.getContext().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID),
			builder.accountInfo.getLiveSite().getValue());
			// The task runs off the UI thread, and its callbacks come back to this object, which
			// dismisses the progress dialog shown above.
			new Thread(loginTask).start();
			break;
		default:
			dialogInterface.dismiss();
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.ralvedor.hpi.options.session.network.LoginListener#onLoginSuccess(com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation)
	 */
	@Override
	public void onLoginSuccess(AccountInformation information) {
		builder.progressDialog.dismiss();
		resultListener.onSuccess(information);
	}

	/* (non-Javadoc)
	 * @see com.ralvedor.hpi.options.session.network.LoginListener#onException(java.lang.Exception)
	 */
	@Override
	public void onException(Exception ex) {
		builder.progressDialog.dismiss();
		resultListener.onFailure(ex.getMessage());
	}

	/* (non-Javadoc)
	 * @see com.ralvedor.hpi.options.session.network.LoginListener#onErrorCode(int)
	 */
	@Override
	public void onErrorCode(int errorCode) {
		builder.progressDialog.dismiss();
		resultListener.onError(errorCode);
	}

	/**
	 * This is the only login callback that leaves the progress dialog open and reports nothing.
	 */
	@Override
	public void onLoginUpdateRequired(String version, String warn) {
		
	}

	/* (non-Javadoc)
	 * @see com.ralvedor.hpi.options.session.network.LoginListener#onError(java.lang.String)
	 */
	@Override
	public void onError(String error) {
		builder.progressDialog.dismiss();
		resultListener.onFailure(error);
	}
}
