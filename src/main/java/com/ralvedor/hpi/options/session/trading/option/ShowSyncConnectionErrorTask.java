package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Executes task to show sync connection error.
 * 
 */
class ShowSyncConnectionErrorTask implements Runnable {
  final TradingOptionFragment fragment;

  final int code;

  ShowSyncConnectionErrorTask(TradingOptionFragment fragment, int code) {
    this.fragment = fragment;
    this.code = code;
  }

  @Override
  public void run() {
    // Same connection error text as the other connection tasks, with the code appended by
    // AppUtils.getConnectionErrorMessage.
    fragment.showAlert(AppUtils.getConnectionErrorMessage(fragment.getString(R.string.connection_error), code));
  }

}
