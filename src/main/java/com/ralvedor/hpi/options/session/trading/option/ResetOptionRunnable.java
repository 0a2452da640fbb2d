/*
 * Clears the fragment's display; CallDealTouchListener posts it on the UI thread when switching
 * from put to call.
 */
package com.ralvedor.hpi.options.session.trading.option;

class ResetOptionRunnable implements Runnable {
    final CallDealTouchListener listener;

    ResetOptionRunnable(CallDealTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.showNoData();
    }
}
