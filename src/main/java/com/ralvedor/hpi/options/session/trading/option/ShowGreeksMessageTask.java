/*
 * Carries a message to the fragment's alert dialog, and run shows it through showAlert exactly as
 * given.
 */
package com.ralvedor.hpi.options.session.trading.option;

class ShowGreeksMessageTask implements Runnable {
    final TradingOptionFragment fragment;
    final String message;

    ShowGreeksMessageTask(TradingOptionFragment theFragment, String theMessage) {
        fragment = theFragment;
        message = theMessage;
    }

    /**
     * Passes the message text unchanged to showAlert.
     */
    public void run() {
        fragment.showAlert(message);
    }
}
