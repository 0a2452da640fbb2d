/*
 * Sets the fragment's isIdle flag when the panel's opening animation ends, so the touch listeners
 * respond to input again; unlike the closing listener, it leaves the layout margin unchanged.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.animation.Animation;

/**
 * Open animation end listener.
 * 
 */
class OpenAnimationEndListener implements Animation.AnimationListener {
  final TradingOptionFragment fragment;

  OpenAnimationEndListener(TradingOptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    this.fragment.isIdle = true;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

}
