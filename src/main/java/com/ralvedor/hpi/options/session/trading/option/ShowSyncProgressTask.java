/*
 * Shows a non-cancelable synchronizing progress dialog and stores it in fragment.progressDialog,
 * where ShowOutdatedDataTask dismisses it if it is still showing.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.app.ProgressDialog;

import com.ralvedor.hpi.options.R;

/**
 * Executes task to show sync progress bar.
 * 
 */
class ShowSyncProgressTask implements Runnable {
  final TradingOptionFragment fragment;

  ShowSyncProgressTask(TradingOptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    this.fragment.progressDialog = ProgressDialog.show(this.fragment.getActivity(),
        this.fragment.getString(R.string.synchronizing_data), this.fragment.getString(R.string.please_wait), false, false);
  }

}
