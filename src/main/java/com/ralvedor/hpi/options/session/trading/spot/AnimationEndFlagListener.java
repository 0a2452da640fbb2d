/*
 * Animation listener that sets the fragment's interactive flag to true when the animation ends,
 * and ignores start and repeat events.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.animation.Animation;

class AnimationEndFlagListener implements Animation.AnimationListener {
	final TradingSpotFragment fragment;
	
	AnimationEndFlagListener(TradingSpotFragment tradingSpotFragment) {
		this.fragment = tradingSpotFragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Nothing to do
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.interactive = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Nothing to do
	}

}
