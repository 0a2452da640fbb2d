/*
 * Shows the connection error alert for a failed quote-flow sync, with the code appended by
 * AppUtils.getConnectionErrorMessage; the fragment is reached through QuoteRequestCallback and its
 * ShowOutdatedDataTask owner.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Executes task to show connection error.
 * 
 */
class ShowQuoteConnectionErrorTask implements Runnable {
  final QuoteRequestCallback owner;

  final int code;

  ShowQuoteConnectionErrorTask(QuoteRequestCallback owner, int code) {
    this.owner = owner;
    this.code = code;
  }

  @Override
  public void run() {
    owner.owner.fragment.showAlert(AppUtils.getConnectionErrorMessage(
        owner.owner.fragment.getString(R.string.connection_error), code));
  }
}
