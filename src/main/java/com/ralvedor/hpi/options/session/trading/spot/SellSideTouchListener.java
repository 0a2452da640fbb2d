/*
 * Handles taps on the sell side: a release selects sell from buy or no selection, and a second
 * release on sell clears the selection.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.MotionEvent;
import android.view.View;

import com.ralvedor.hpi.options.constants.OrderSide;

class SellSideTouchListener implements View.OnTouchListener {
		final TradingSpotFragment fragment;

		SellSideTouchListener(TradingSpotFragment fragment) {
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
					fragment.resetSideSelection();
				} else if (fragment.tradeRequest.getDealAction().equals(OrderSide.BUY)) {
					fragment.selectSellSide();
				} else if (fragment.tradeRequest.getDealAction().equals(OrderSide.NONE)) {
					fragment.selectSellSide();
				}
				return true;
			}
			return false;
		}
	}
