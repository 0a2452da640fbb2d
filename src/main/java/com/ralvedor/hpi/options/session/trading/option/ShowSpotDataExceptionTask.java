/*
 * Shows a spot data exception's own message through fragment.showAlert, adding no code or title.
 */
package com.ralvedor.hpi.options.session.trading.option;

/**
 * Executes task to show exception message.
 * 
 */
class ShowSpotDataExceptionTask implements Runnable {
  final TradingOptionFragment fragment;

  final Exception error;

  ShowSpotDataExceptionTask(TradingOptionFragment fragment, Exception error) {
    this.fragment = fragment;
    this.error = error;
  }

  @Override
  public void run() {
    fragment.showAlert(error.getMessage());
  }
}
