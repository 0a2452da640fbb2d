package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Executes task to show connection error.
 * 
 */
class ShowConnectionErrorTask4 implements Runnable {
  final TradingOptionFragment fragment;

  final int code;

  ShowConnectionErrorTask4(TradingOptionFragment fragment, int code) {
    this.fragment = fragment;
    this.code = code;
  }

  @Override
  public void run() {
    // Shows the generic connection error text with the numeric code appended by
    // AppUtils.getConnectionErrorMessage.
    fragment.showAlert(AppUtils.getConnectionErrorMessage(fragment.getString(R.string.connection_error), code));
  }

}
