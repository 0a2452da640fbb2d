/*
 * Starts buy-back mode when a tap is released while the fragment is settling, which
 * OptionItemClickListener turns on once an open position is selected.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.MotionEvent;
import android.view.View;

class SettleRequestTouchListener implements View.OnTouchListener {
    final TradingOptionFragment fragment;

    SettleRequestTouchListener(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                return true;

            case MotionEvent.ACTION_UP:

                // Down is always consumed so the release arrives; if the fragment is not settling,
                // the release is swallowed.
                if (fragment.isSettling) {
                    fragment.enterBuyBackMode();

                }
                return true;
        }
        return false;
    }
}
