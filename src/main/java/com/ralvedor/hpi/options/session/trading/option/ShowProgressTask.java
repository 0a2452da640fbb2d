/*
 * Opens a progress dialog for data synchronizing and stores it in fragment.progressDialog, where
 * DismissDialogTask later closes it. The final false makes it not cancelable, so the user cannot
 * close it.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.app.ProgressDialog;

import com.ralvedor.hpi.options.R;

class ShowProgressTask implements Runnable {
    final TradingOptionFragment fragment;

    ShowProgressTask(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    public void run() {
        fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), fragment.getString(R.string.synchronizing_data), fragment.getString(R.string.please_wait), false, false);
    }
}
