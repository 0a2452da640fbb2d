/*
 * Consumes every touch event on its view by returning true for all actions, so the view's own
 * touch handling never runs.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final TradingOptionFragment fragment;

    ConsumeTouchListener(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
