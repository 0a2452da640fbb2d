/*
 * Opens a non-cancelable synchronizing progress dialog and stores it in fragment.progressDialog.
 * HideSyncProgressRunnable and the summary error runnables later find it there and dismiss it.
 */
package com.ralvedor.hpi.options.session;

import android.app.ProgressDialog;

import com.ralvedor.hpi.options.R;

class ShowSyncProgressRunnable implements Runnable {

    final AccountSummaryFragment fragment;

    ShowSyncProgressRunnable(AccountSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressDialog = ProgressDialog.show(fragment.getActivity(),fragment.getString(R.string.synchronizing_data), fragment.getString(R.string.please_wait),
                false, false);
    }
}
