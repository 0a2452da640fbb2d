/*
 * Opens the chart through the fragment's listener when a tap is released while the fragment is
 * idle.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.MotionEvent;
import android.view.View;

class ChartTouchListener implements View.OnTouchListener {
    final TradingOptionFragment fragment;

    ChartTouchListener(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                return true;

            case MotionEvent.ACTION_UP:

                // Down is always consumed, so a release while busy is swallowed and does not open
                // the chart.
                if (fragment.isIdle) {
                    fragment.listener.showChart();
                }
                return true;

        }
        return false;
    }
}
