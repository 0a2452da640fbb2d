/*
 * Drags the open-positions panel vertically by its open button, or toggles it on a tap. Down
 * records the raw Y, and each move shifts the panel's top margin by the change since the previous
 * event. The margin is clamped to the open and target margins, and the change is kept in
 * lastDragDelta. Release or cancel then animates the panel fully open or fully closed over 700 ms.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvedor.hpi.options.R;

/**
 * Touch listener for the Open button.
 * 
 */
class OpenButtonTouchListener implements View.OnTouchListener {
  final TradingOptionFragment fragment;

  OpenButtonTouchListener(TradingOptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    boolean result = false;

    // In buy-back mode, any touch returns to selling and is consumed. Dragging works only while
    // idle.
    if (this.fragment.isBuyBackMode) {
      this.fragment.exitBuyBackMode();
      return true;
    } else if (this.fragment.isIdle) {

      int action = event.getAction();

      int id = view.getId();

      switch (id) {
        case R.id.open_button:
          switch (action) {
            case MotionEvent.ACTION_DOWN: {
              // A delta of zero at release counts as a tap.
              this.fragment.lastDragDelta = 0;
              // Raw screen Y is used because the panel moves under the finger, and that movement
              // would shift a view-relative Y.
              this.fragment.lastTouchY = (int) event.getRawY();
              result = true;
              break;
            }

            case MotionEvent.ACTION_MOVE: {
              // For example, raw Y 400 then 430 gives a delta of 30, so the top margin grows by
              // 30.
              int delta = (int) event.getRawY() - this.fragment.lastTouchY;
              RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.fragment.openPositionsView.getLayoutParams();
              layoutParams.topMargin += delta;

              // If openTopMargin is 100 and a drag brings the margin to 80, it is set back to 100.
              if (layoutParams.topMargin < this.fragment.openTopMargin) {
                layoutParams.topMargin = this.fragment.openTopMargin;
              } else if (layoutParams.topMargin > this.fragment.targetTopMargin) {
                layoutParams.topMargin = this.fragment.targetTopMargin;
              }

              this.fragment.openPositionsView.setLayoutParams(layoutParams);
              // Only the last move's delta is kept, so the final direction of motion, not the
              // total distance, decides the snap.
              this.fragment.lastDragDelta = delta;
              this.fragment.lastTouchY = (int) event.getRawY();
              result = true;
              break;
            }

            case MotionEvent.ACTION_UP: {

              // A tap closes the panel when isSlidAway is set and opens it otherwise; after a
              // drag, a positive (downward) last move opens and a negative one closes.
              if (this.fragment.lastDragDelta == 0) {
                if (this.fragment.isSlidAway) {
                  this.fragment.animateToClosed(700L);
                } else {
                  this.fragment.animateToOpen(700L);
                }
              } else if (this.fragment.lastDragDelta > 0) {
                this.fragment.animateToOpen(700L);
              } else {
                this.fragment.animateToClosed(700L);
              }

              result = true;
              break;
            }

            // Cancel snaps the same way as release, so an interrupted gesture never leaves the
            // panel between positions.
            case MotionEvent.ACTION_CANCEL: {

              if (this.fragment.lastDragDelta == 0) {
                if (this.fragment.isSlidAway) {
                  this.fragment.animateToClosed(700L);
                } else {
                  this.fragment.animateToOpen(700L);
                }
              } else if (this.fragment.lastDragDelta > 0) {
                this.fragment.animateToOpen(700L);
              } else {
                this.fragment.animateToClosed(700L);
              }

              result = true;
              break;
            }

            default:
              break;
          }
          break;

        default:
          break;
      }
    }

    return result;
  }

}
