package com.ralvedor.hpi.options.session.trading.option;

import android.app.ProgressDialog;

import com.ralvedor.hpi.options.R;

/**
 * Executes task to show the progress bar while the screen resumes.
 * 
 */
class ShowResumeProgressTask implements Runnable {
  final TradingOptionFragment fragment;

  ShowResumeProgressTask(TradingOptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // Not cancellable. onProductList or onData dismisses it once the resume has finished.
    this.fragment.progressDialog = ProgressDialog.show(this.fragment.getActivity(),
        this.fragment.getString(R.string.synchronizing_data), this.fragment.getString(R.string.please_wait), false, false);
  }
}
