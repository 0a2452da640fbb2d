/*
 * Ends a panel animation by clearing it and writing animationTarget into the panel's top margin,
 * so the layout stays where the animation finished.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class PanelAnimationListener implements Animation.AnimationListener {
		final TradingSpotFragment fragment;

		PanelAnimationListener(TradingSpotFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onAnimationEnd(Animation anim) {
			fragment.openPositionsView.clearAnimation();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) 
					fragment.openPositionsView.getLayoutParams();
			layoutParams.topMargin = fragment.animationTarget;
			fragment.openPositionsView.setLayoutParams(layoutParams);
			// Setting interactive re-enables the touch listeners that check this flag.
			fragment.interactive = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
    }
