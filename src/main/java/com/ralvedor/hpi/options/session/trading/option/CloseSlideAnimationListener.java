/*
 * Runs when the panel's closing slide ends: it commits the final position to the layout and sets
 * the fragment's isIdle flag, which the touch listeners check before acting.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Close position slide animation listener.
 * 
 */
class CloseSlideAnimationListener implements Animation.AnimationListener {
  final TradingOptionFragment fragment;

  CloseSlideAnimationListener(TradingOptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The animation is cleared and targetTopMargin is written into the real layout params, so the
    // panel's layout, not just its drawn animation, ends at the closed position.
    this.fragment.openPositionsView.clearAnimation();
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.fragment.openPositionsView
        .getLayoutParams();
    layoutParams.topMargin = this.fragment.targetTopMargin;
    this.fragment.openPositionsView.setLayoutParams(layoutParams);
    this.fragment.isIdle = true;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

}
