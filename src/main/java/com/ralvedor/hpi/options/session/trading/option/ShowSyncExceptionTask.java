/*
 * Shows the message of a sync exception through fragment.showAlert, with no code or title added to
 * it.
 */
package com.ralvedor.hpi.options.session.trading.option;

/**
 * Executes task to show sync exception.
 * 
 */
class ShowSyncExceptionTask implements Runnable {
  final TradingOptionFragment fragment;

  final Exception error;

  ShowSyncExceptionTask(TradingOptionFragment fragment, Exception error) {
    this.fragment = fragment;
    this.error = error;
  }

  @Override
  public void run() {
    fragment.showAlert(error.getMessage());
  }
}
