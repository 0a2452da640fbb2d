/*
 * On release, hides the slide-to-trade control and shows the settlement request when the trade is
 * a settlement, or the request-quote button otherwise. Unlike the side listeners, it acts whether
 * or not the fragment is interactive.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.MotionEvent;
import android.view.View;

import com.ralvedor.hpi.options.constants.Answer;

class SubmitTouchListener implements View.OnTouchListener {
		final TradingSpotFragment fragment;

		SubmitTouchListener(TradingSpotFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				return true;
			case MotionEvent.ACTION_UP:
				fragment.hideSlideToTrade();
				if (fragment.tradeRequest.getSettle() == Answer.Yes) {
					fragment.showRequestSettle();
				} else {
					fragment.showRequestQuoteButton();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				break;
			default:
				return false;
			}
			return false;
		}
	}
