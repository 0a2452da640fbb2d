/*
 * Acts on the put deal area when it is released while the fragment is idle and not in buy-back
 * mode, and cycles the deal choice. None selects put, call switches to put, and put clears the
 * choice and closes the panel.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.MotionEvent;
import android.view.View;

import com.ralvedor.hpi.options.constants.CallPutChoice;

/**
 * Touch listener for the put deal area.
 * 
 */
class PutDealTouchListener implements View.OnTouchListener {
  final TradingOptionFragment fragment;

  PutDealTouchListener(TradingOptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    boolean result = false;

    if (!this.fragment.isBuyBackMode) {
      if (this.fragment.isIdle) {

        switch (event.getAction()) {
          // Consuming DOWN makes the view receive the matching UP, which is where the choice is
          // acted on.
          case MotionEvent.ACTION_DOWN: {
            result = true;
            break;
          }

          case MotionEvent.ACTION_UP: {

            if (this.fragment.newDealDetail.getDealChoice().equals(CallPutChoice.NONE)) {
              this.fragment.selectPut();
            } else if (this.fragment.newDealDetail.getDealChoice().equals(CallPutChoice.CALL)) {
              // Switching from call posts SwitchToPutTask to the UI thread, which shows no data
              // before selecting put.
              this.fragment.getActivity().runOnUiThread(new SwitchToPutTask(this));
            } else if (this.fragment.newDealDetail.getDealChoice().equals(CallPutChoice.PUT)) {
              this.fragment.clearDealChoice();
              this.fragment.animateToClosed(700L);
            }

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
