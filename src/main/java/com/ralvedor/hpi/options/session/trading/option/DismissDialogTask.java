/*
 * DelayedDismissThread runs this task on the UI thread after its two-second wait. It dismisses the
 * progress dialog if it exists and is showing, then marks loading done.
 */
package com.ralvedor.hpi.options.session.trading.option;

class DismissDialogTask implements Runnable {
    final DelayedDismissThread thread;

    DismissDialogTask(DelayedDismissThread theThread) {
        thread = theThread;
    }

    public void run() {
        if (thread.fragment.progressDialog != null && thread.fragment.progressDialog.isShowing()) {
            thread.fragment.progressDialog.dismiss();
        }

        thread.fragment.hasLoaded = true;
        thread.fragment.isResuming = false;
    }
}
