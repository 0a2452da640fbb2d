/*
 * Handles taps on the buy side: a release selects buy from sell or no selection, and a second
 * release on buy clears the selection.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.MotionEvent;
import android.view.View;

import com.ralvedor.hpi.options.constants.OrderSide;

class BuySideTouchListener implements View.OnTouchListener {
		final TradingSpotFragment fragment;

		BuySideTouchListener(TradingSpotFragment fragment) {
			this.fragment = fragment;
		}

		// Note that onTouch returns true if the event is handled and should be
		// consumed,
		// false if we should allow further processing.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While amount selection is active or the fragment is not interactive, events pass on
			// unhandled.
			if (fragment.amountSelectionActive || !fragment.interactive) {
				return false;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Consuming the press is what makes Android deliver the matching release to this
				// listener.
				return true;
			case MotionEvent.ACTION_UP:
				// The settlement area is hidden whichever branch follows.
				fragment.hideSettlementArea();
				if (fragment.tradeRequest.getDealAction().equals(OrderSide.SELL)) {
					fragment.selectBuySide();
				} else if (fragment.tradeRequest.getDealAction().equals(OrderSide.BUY)) {
					fragment.resetSideSelection();
				} else if (fragment.tradeRequest.getDealAction().equals(OrderSide.NONE)) {
					fragment.selectBuySide();
				}
				return true;
			}
			return false;		}
	}
