package com.ralvedor.hpi.options.session.trading.option;

/**
 * Carries a message to fragment.showAlert as a Runnable, so it can be posted to another thread.
 */
class ShowSubmitMessageTask implements Runnable {
    final TradingOptionFragment fragment;
    final String message;

    ShowSubmitMessageTask(TradingOptionFragment theFragment, String theMessage) {
        fragment = theFragment;
        message = theMessage;
    }

    public void run() {
        fragment.showAlert(message);
    }
}
