package com.ralvedor.hpi.options.session.trading.option;

class RefreshViewsTask2 implements Runnable {
    final TradingOptionFragment fragment;

    RefreshViewsTask2(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    /**
     * Same body as RefreshViewsTask: it only calls showNoData.
     */
    public void run() {
        fragment.showNoData();
    }
}
