/*
 * Shows a failure message from the trade-result listener, unchanged, in an alert titled with the
 * app name. It is posted through runOnUiThread so the dialog is built on the UI thread.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class TradingSpotMessageRunnable implements Runnable {

    final TradingSpotCallback callback;
    final String message;

    TradingSpotMessageRunnable(TradingSpotCallback tradingSpotCallback, String message) {
        callback = tradingSpotCallback;
        this.message = message;
    }

    @Override
    public void run() {
        AppUtils.showAlertDialog(callback.touchListener.fragment.getActivity(), callback.touchListener.fragment.getString(R.string.app_name), message);
    }
}
