/*
 * Dismisses any showing progress dialog, then opens an outdated-data sync dialog for the account.
 * The dialog's result goes to QuoteRequestCallback, which reloads data and re-requests the quote.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.session.trading.SyncDialogBuilder;

/**
 * Executes task to show outdated data.
 * 
 */
class ShowOutdatedDataTask implements Runnable {
  final TradingOptionFragment fragment;

  ShowOutdatedDataTask(TradingOptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // The null check covers the case where no progress dialog was ever created.
    if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
      fragment.progressDialog.dismiss();
    }

    new SyncDialogBuilder(fragment.getActivity()).setPositiveButtonTextRes(R.string.ok)
        .setAccountInfo(fragment.accountInfo).setListener(new QuoteRequestCallback(this))
        .setTitle(R.string.outdated_data).show();
  }

}
