package com.ralvedor.hpi.options.session.trading.option;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the call positions button.
 * 
 */
class CallPositionsTouchListener implements View.OnTouchListener {
  final TradingOptionFragment fragment;

  CallPositionsTouchListener(TradingOptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    boolean result = false;

    if (!this.fragment.isBuyBackMode) {
      if (this.fragment.isIdle) {

        switch (event.getAction()) {
          // DOWN is consumed so the view also receives the UP. The action runs on release, and
          // only while idle and outside buy-back mode.
          case MotionEvent.ACTION_DOWN: {
            result = true;
            break;
          }

          case MotionEvent.ACTION_UP: {
            // The settlement request is hidden before switching to call.
            this.fragment.removeSettleRequestButton();
            this.fragment.showCallPositions();
            result = true;
            break;
          }

          default:
            break;
        }
      }
    }

    return result;
  }

}
