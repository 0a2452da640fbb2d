/*
 * Runs on the UI thread once SyncWaitRunnable's latch opens. It refreshes the fragment's shown
 * values with updateValues, then dismisses the sync progress dialog if it is showing.
 */
package com.ralvedor.hpi.options.session;

class HideSyncProgressRunnable implements Runnable {

    final SyncWaitRunnable owner;

    HideSyncProgressRunnable(SyncWaitRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.updateValues();
        if(owner.fragment.progressDialog != null && owner.fragment.progressDialog.isShowing()){
            owner.fragment.progressDialog.dismiss();
        }
    }
}
