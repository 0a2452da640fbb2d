/*
 * Backs out of the slide-to-trade step on release. The slider is hidden and the request button for
 * the pending deal side comes back: the trade request button for SELL and the buy request button
 * for BUY.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.MotionEvent;
import android.view.View;

import com.ralvedor.hpi.options.constants.OrderSide;

/**
 * Unlike the call deal and request quote listeners, this one has no idle check and always handles
 * the touch.
 */
class CancelSlideTouchListener implements View.OnTouchListener {
    final TradingOptionFragment fragment;

    CancelSlideTouchListener(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Consuming the down event is what makes the matching ACTION_UP arrive here.
                return true;

            case MotionEvent.ACTION_UP:


                // A side other than SELL or BUY leaves the slider showing.
                if (fragment.newDealDetail.getDealAction() == OrderSide.SELL) {

                    fragment.hideSlideToTrade();


                    fragment.showTradeRequestButton();
                } else if (fragment.newDealDetail.getDealAction() == OrderSide.BUY) {
                    fragment.hideSlideToTrade();
                    fragment.showBuyRequestButton();
                }

                return true;
        }
        return false;
    }
}
