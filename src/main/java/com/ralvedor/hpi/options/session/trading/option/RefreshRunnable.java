package com.ralvedor.hpi.options.session.trading.option;

/**
 * Wraps showNoData so it can be posted as a Runnable.
 */
class RefreshRunnable implements Runnable {
    final TradingOptionFragment fragment;

    RefreshRunnable(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.showNoData();

    }
}
