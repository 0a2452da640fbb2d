/*
 * Wraps fragment.showNoData as a Runnable so that other threads can hand it to the UI thread.
 */
package com.ralvedor.hpi.options.session.trading.option;

class RefreshViewsTask implements Runnable {
    final TradingOptionFragment fragment;

    RefreshViewsTask(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    /**
     * Only calls showNoData.
     */
    public void run() {
        fragment.showNoData();
    }
}
