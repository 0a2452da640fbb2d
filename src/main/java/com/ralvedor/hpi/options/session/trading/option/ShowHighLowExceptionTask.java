/*
 * Shows the stored exception's message in the fragment's alert, and getMessage can be null for an
 * exception created without a message.
 */
package com.ralvedor.hpi.options.session.trading.option;

class ShowHighLowExceptionTask implements Runnable {
    final TradingOptionFragment fragment;
    final Exception exception;

    ShowHighLowExceptionTask(TradingOptionFragment theFragment, Exception theException) {
        fragment = theFragment;
        exception = theException;
    }

    public void run() {
        fragment.showAlert(exception.getMessage());
    }
}
