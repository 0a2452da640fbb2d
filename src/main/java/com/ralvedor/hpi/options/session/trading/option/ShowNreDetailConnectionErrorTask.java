package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Executes task to show NRE detail connection error.
 * 
 */
class ShowNreDetailConnectionErrorTask implements Runnable {
  final TradingOptionFragment fragment;

  final int code;

  ShowNreDetailConnectionErrorTask(TradingOptionFragment fragment, int code) {
    this.fragment = fragment;
    this.code = code;
  }

  @Override
  public void run() {
    // Shows the shared connection error text, with the NRE detail failure code appended by
    // AppUtils.getConnectionErrorMessage.
    fragment.showAlert(AppUtils.getConnectionErrorMessage(fragment.getString(R.string.connection_error), code));
  }

}
