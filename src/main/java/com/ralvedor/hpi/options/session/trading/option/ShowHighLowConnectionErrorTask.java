/*
 * Shows an alert that AppUtils.getConnectionErrorMessage builds from the connection error string
 * and the code. The code is fixed at construction, so it is kept when the task is posted.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class ShowHighLowConnectionErrorTask implements Runnable {
    final TradingOptionFragment fragment;
    final int code;

    ShowHighLowConnectionErrorTask(TradingOptionFragment theFragment, int theCode) {
        fragment = theFragment;
        code = theCode;
    }

    public void run() {
        fragment.showAlert(AppUtils.getConnectionErrorMessage(fragment.getString(R.string.connection_error), code));
    }
}
