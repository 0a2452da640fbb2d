package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Shows an alert titled with the app name. The text is built by AppUtils.getConnectionErrorMessage
 * from the connection_error string and the error code.
 */
class ShowConnectionErrorRunnable implements Runnable {
    final OptionTradeCallback holder;
    final int errorCode;

    ShowConnectionErrorRunnable(OptionTradeCallback holder, int errorCode) {
        this.holder = holder;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        AppUtils.showAlertDialog(holder.holder.fragment.getActivity(), holder.holder.fragment.getString(R.string.app_name),
                AppUtils.getConnectionErrorMessage(holder.holder.fragment.getString(R.string.connection_error), errorCode));
    }
}
