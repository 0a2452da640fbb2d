package com.ralvedor.hpi.options.session.trading.option;

/**
 * Posted through runOnUiThread so showNoData runs on the UI thread.
 */
class ResetOptionRunnable implements Runnable {
    final OptionTouchListener listener;

    ResetOptionRunnable(OptionTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.showNoData();
    }
}
