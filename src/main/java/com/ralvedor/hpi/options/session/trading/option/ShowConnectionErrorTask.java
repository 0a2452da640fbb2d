package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class ShowConnectionErrorTask implements Runnable {
    final TradingOptionFragment fragment;
    final int code;

    ShowConnectionErrorTask(TradingOptionFragment theFragment, int theCode) {
        fragment = theFragment;
        code = theCode;
    }

    public void run() {
        // Joins the connection error string with the numeric code. The code is shown as given.
        fragment.showMessage(AppUtils.formatErrorMessage(fragment.getString(R.string.connection_error), code));
    }
}
