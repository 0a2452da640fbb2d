/*
 * Ends a failed summary load. It closes the fragment's progress dialog if that dialog is showing,
 * then shows a connection-error alert built from the connection_error string and the error code.
 * The alert ignores Back and outside taps, so OK is the only way forward, and
 * SummaryRetryClickListener then reruns the summary request through summaryListener.execute.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class SummaryConnectionErrorDialogRunnable implements Runnable {

    final AccountSummaryFragment fragment;
    final int errorCode;

    SummaryConnectionErrorDialogRunnable(AccountSummaryFragment fragment, int errorCode) {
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
                .setNeutralButton(fragment.getString(R.string.ok), new SummaryRetryClickListener(SummaryConnectionErrorDialogRunnable.this))
                .setCancelable(false)
                .create().show();
    }
}
