package com.ralvedor.hpi.options.session.trading.option;

/**
 * Wraps showNoData so it can be posted as a Runnable.
 */
class ResetCallAdapterRunnable2 implements Runnable {
    final TradingOptionFragment fragment;

    ResetCallAdapterRunnable2(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.showNoData();

    }
}
