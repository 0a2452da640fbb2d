package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

/**
 * Shows the connection error text with the numeric code added by AppUtils.getConnectionErrorMessage. It is
 * posted from onError so the alert is built on the UI thread.
 */
class TradingSpotErrorRunnable implements Runnable {

    final TradingSpotCallback callback;
    final int errorCode;

    TradingSpotErrorRunnable(TradingSpotCallback tradingSpotCallback, int errorCode) {
        callback = tradingSpotCallback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        AppUtils.showAlertDialog(callback.touchListener.fragment.getActivity(),
                callback.touchListener.fragment.getString(R.string.app_name),
                AppUtils.getConnectionErrorMessage(callback.touchListener.fragment.getString(R.string.connection_error), this.errorCode));
    }
}
