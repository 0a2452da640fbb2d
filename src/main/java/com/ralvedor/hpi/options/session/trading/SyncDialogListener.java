package com.ralvedor.hpi.options.session.trading;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.session.data.products.ProductSessionData;
import com.ralvedor.hpi.options.session.network.ProductListListener;
import com.ralvedor.hpi.options.session.network.ProductListTask;

/**
 * OnClickListener used by the SyncDialogBuilder.
 * Loads the product list and reports the result to the listener passed
 * in the constructor.
 *
 */
class SyncDialogListener implements DialogInterface.OnClickListener, ProductListListener {

	final SyncDialogBuilder builder;
	
	/**
	 * The listener passed in the constructor.
	 */
	private final SyncResultListener resultListener;
	
	/**
	 * @param builder : SyncDialogBuilder
	 * @param listener : listener to notify of the result
	 */
	SyncDialogListener(SyncDialogBuilder builder, SyncResultListener listener) {
		this.builder = builder;
		if (listener == null) {
			throw new NullPointerException("Listener can't be null");
		}
		this.resultListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			builder.progressDialog = ProgressDialog.show(builder.getContext(),
					builder.getContext().getString(R.string.synchronizing_data),
					builder.getContext().getString(R.string.please_wait), 
					false, false);

			ProductListTask task = new ProductListTask(this, 
					builder.getContext(), 
					builder.accountInfo.getAccount().getAccountCode(), 
					builder.accountInfo.getLiveSite().getValue());
			new Thread(task).start();
			break;
		default:
			dialogInterface.dismiss();
			break;
		}
	}

	@Override
	public void onProductList(ProductSessionData productSessionData) {
		builder.progressDialog.dismiss();
		resultListener.onConfirm();
	}

	@Override
	public void onException(Exception ex) {
		// Reported as the product list's connection error, the code ProductListTask gives when it
		// cannot connect.
		builder.progressDialog.dismiss();
		resultListener.onError(ErrorCode.GetProductList.getCode());
	}

	@Override
	public void onErrorCode(int errorCode) {
		builder.progressDialog.dismiss();
		resultListener.onError(errorCode);
	}

}
