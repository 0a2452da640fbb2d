/*
 * Shows a quote-waiting progress dialog and stores it in fragment.progressDialog, where
 * ShowQuoteResultTask later dismisses it; the last false makes it non-cancelable, so the user
 * cannot dismiss it while waiting.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.app.ProgressDialog;

import com.ralvedor.hpi.options.R;

/**
 * Executes task to show quote progress bar.
 * 
 */
class ShowQuoteProgressTask implements Runnable {
  final QuoteRequestCallback owner;

  ShowQuoteProgressTask(QuoteRequestCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.owner.fragment.progressDialog = ProgressDialog.show(owner.owner.fragment.getActivity(),
        owner.owner.fragment.getString(R.string.request_for_quote_waiting),
        owner.owner.fragment.getString(R.string.please_wait), false, false);
  }

}
