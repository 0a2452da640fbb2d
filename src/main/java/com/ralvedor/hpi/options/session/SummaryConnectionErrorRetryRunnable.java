/*
 * Closes any progress dialog still showing on AccountSummaryFragment, then reports a connection
 * failure whose text combines the connection_error string with the error code. The alert is not
 * cancelable, so the user must press OK. SummaryRetryDialogClickListener then calls the fragment's
 * summaryListener.execute again, which retries the request.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class SummaryConnectionErrorRetryRunnable implements Runnable {

    final AccountSummaryFragment fragment;
    final int errorCode;

    SummaryConnectionErrorRetryRunnable(AccountSummaryFragment fragment, int errorCode) {
        this.fragment = fragment;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if(fragment.progressDialog != null && fragment.progressDialog.isShowing()){
            fragment.progressDialog.dismiss();
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(fragment.getString(R.string.app_name))
                .setMessage(AppUtils.getConnectionErrorMessage(fragment.getString(R.string.connection_error), errorCode))
                .setNeutralButton(fragment.getString(R.string.ok), new SummaryRetryDialogClickListener(SummaryConnectionErrorRetryRunnable.this))
                .setCancelable(false)
                .create().show();
    }
}
