/*
 * Makes the fragment's spot bar visible, and as a Runnable it can be posted to the UI thread.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.View;

class ShowContentTask implements Runnable {
    final TradingOptionFragment fragment;

    ShowContentTask(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    public void run() {
        fragment.spotBar.setVisibility(View.VISIBLE);
    }
}
