package com.ralvedor.hpi.options.session.trading.option;

class RefreshViewsTask implements Runnable {
    final TradingOptionFragment fragment;

    RefreshViewsTask(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    /**
     * Same body as RefreshViewsTask2: it only calls showNoData.
     */
    public void run() {
        fragment.showNoData();
    }
}
