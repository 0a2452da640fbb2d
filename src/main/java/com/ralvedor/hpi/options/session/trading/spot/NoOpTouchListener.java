/*
 * Consumes every touch on the view it is attached to, so nothing is passed on to other handlers.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
		final TradingSpotFragment fragment;

		NoOpTouchListener(TradingSpotFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true; // Consume every touch.
		}
	}
