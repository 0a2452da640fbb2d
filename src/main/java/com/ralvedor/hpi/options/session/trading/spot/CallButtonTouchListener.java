/*
 * Selects the call option when the button is released, but only while the fragment is interactive.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.MotionEvent;
import android.view.View;

class CallButtonTouchListener implements View.OnTouchListener {
		final TradingSpotFragment fragment;

		CallButtonTouchListener(TradingSpotFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (fragment.interactive) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The press is consumed so that the release arrives here; moves and cancels
					// return false.
					break;
				case MotionEvent.ACTION_UP:
					fragment.selectCall();
					break;
				default:
					return false;
				}
				return true;
			}
			return false;
		}
	}
