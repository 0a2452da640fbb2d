/*
 * Waits until the sync latch reaches zero, then posts HideSyncProgressRunnable to the UI thread to
 * close the sync progress dialog. Because await blocks, this runnable belongs on a background
 * thread. If the wait is interrupted, only the stack trace is printed.
 */
package com.ralvedor.hpi.options.session;

import java.util.concurrent.CountDownLatch;

class SyncWaitRunnable implements Runnable {

    final AccountSummaryFragment fragment;
    final CountDownLatch latch;

    SyncWaitRunnable(AccountSummaryFragment fragment, CountDownLatch latch) {
        this.fragment = fragment;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            latch.await();
            fragment.getActivity().runOnUiThread(new HideSyncProgressRunnable(SyncWaitRunnable.this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
