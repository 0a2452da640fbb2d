/*
 * Shows the given exception's own message through fragment.showAlert for an NRE detail failure,
 * with no code or title added.
 */
package com.ralvedor.hpi.options.session.trading.option;

/**
 * Executes task to show NRE detail exception.
 * 
 */
class ShowNreDetailExceptionTask implements Runnable {
  final TradingOptionFragment fragment;

  final Exception error;

  ShowNreDetailExceptionTask(TradingOptionFragment fragment, Exception error) {
    this.fragment = fragment;
    this.error = error;
  }

  @Override
  public void run() {
    fragment.showAlert(error.getMessage());
  }

}
