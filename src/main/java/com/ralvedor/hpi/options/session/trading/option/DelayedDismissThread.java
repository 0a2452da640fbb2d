package com.ralvedor.hpi.options.session.trading.option;

import android.app.Activity;

class DelayedDismissThread extends Thread {
    final TradingOptionFragment fragment;

    DelayedDismissThread(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    public void run() {
        try {
            // Waits 2 seconds off the UI thread. An interrupt only ends the wait early, and the
            // dismiss still runs.
            Thread.sleep(2000);
        } catch (InterruptedException e) {}

        // The fragment may have been detached during the wait; then there is nothing to dismiss.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DismissDialogTask(this));
        }
    }
}
