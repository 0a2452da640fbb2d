/*
 * Shows a non-cancelable alert with the given message on AccountSummaryFragment. Pressing OK hands
 * the stored url to SummaryOpenUrlClickListener, which opens it and finishes the activity. Unlike
 * the summary error runnables, this one does not dismiss a progress dialog.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

class SummaryMessageDialogRunnable implements Runnable {

    final AccountSummaryFragment fragment;
    final String message;
    final String url;

    SummaryMessageDialogRunnable(AccountSummaryFragment fragment, String message, String url) {
        this.fragment = fragment;
        this.message = message;
        this.url = url;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(fragment.getString(R.string.app_name))
                .setMessage(message)
                .setNeutralButton(fragment.getString(R.string.ok), new SummaryOpenUrlClickListener(SummaryMessageDialogRunnable.this))
                .setCancelable(false)
                .create().show();
    }
}
