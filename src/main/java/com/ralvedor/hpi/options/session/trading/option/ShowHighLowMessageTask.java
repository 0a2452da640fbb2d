package com.ralvedor.hpi.options.session.trading.option;

/**
 * Executes task to show error message.
 * 
 */
class ShowHighLowMessageTask implements Runnable {
  final TradingOptionFragment fragment;

  final String message;

  ShowHighLowMessageTask(TradingOptionFragment fragment, String message) {
    this.fragment = fragment;
    this.message = message;
  }

  @Override
  public void run() {
    // Passes the message straight to showAlert, with no code or title added.
    fragment.showAlert(message);
  }

}
