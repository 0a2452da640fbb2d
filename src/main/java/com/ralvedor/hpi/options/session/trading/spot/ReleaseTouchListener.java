/*
 * On release, applies the investment selection when an open position is selected. The press is
 * consumed so that the release arrives here; cancels and other events return false.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.MotionEvent;
import android.view.View;

class ReleaseTouchListener implements View.OnTouchListener {
			final TradingSpotFragment fragment;

			ReleaseTouchListener(TradingSpotFragment fragment) {
				this.fragment = fragment;
			}

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					return true;
				case MotionEvent.ACTION_UP:
					if (fragment.hasSelectedPosition) {
						fragment.applyInvestmentSelection();
					}
					return true;
				case MotionEvent.ACTION_CANCEL:
					// Do nothing.
					break;
				default:
					return false;
				}
				return false;
			}
		}
