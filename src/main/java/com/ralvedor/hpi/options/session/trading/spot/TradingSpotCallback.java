/*
 * Receives the result of the password dialog opened by the touch listener and moves every UI
 * reaction onto the UI thread through runOnUiThread. On success it stores only the new
 * last-updated time in the fragment's account information and saves it to preferences, then posts
 * the refresh. Errors and failures post alert dialogs instead.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.trading.TradeResultListener;

class TradingSpotCallback implements TradeResultListener {

    final TradingSpotTouchListener touchListener;

    TradingSpotCallback(TradingSpotTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public void onConfirm() {
        //not required
    }

    @Override
    public void onError(int errorCode) {
        touchListener.fragment.getActivity().runOnUiThread(new TradingSpotErrorRunnable(this, errorCode));
    }

    @Override
    public void onSuccess(AccountInformation accountInformation) {
        // Copying this time is what lets the next touch's twelve-hour check pass without another
        // password prompt.
        touchListener.fragment.accountInformation.setLastUpdatedDateTime(accountInformation.getLastUpdatedDateTime());
        touchListener.fragment.accountInformation.saveToPreferences(touchListener.fragment.getActivity());
        touchListener.fragment.getActivity().runOnUiThread(new TradingSpotAccountRefreshRunnable(this));
    }

    @Override
    public void onFailure(String message) {
        touchListener.fragment.getActivity().runOnUiThread(new TradingSpotMessageRunnable(this, message));
    }
}
