/*
 * Lets the user drag or tap the open-positions panel's handle. Each move shifts the panel's top
 * margin, clamped between pinnedTop and animationTarget. A release or cancel animates the panel in
 * or collapses it by the last move's direction, and a tap toggles it. The drag state lives in the
 * fragment's dragStartY and dragDelta.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvedor.hpi.options.R;

class DragPanelTouchListener implements View.OnTouchListener {
		final TradingSpotFragment fragment;

		DragPanelTouchListener(TradingSpotFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean handled = false;
			// While amount selection is active, any touch on the panel reloads the investment
			// amounts instead of dragging.
			if (fragment.amountSelectionActive && fragment.interactive) {
				fragment.reloadInvestmentAmounts();
				handled = true;
			} else if (fragment.interactive) {
				// Only the open_button view is handled; touches on any other view return false.
				switch (view.getId()) {
				case R.id.open_button:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Capture drag start point.
						fragment.dragDelta = 0;
						fragment.dragStartY = (int) event.getRawY();
						handled = true;
						break;
					case MotionEvent.ACTION_CANCEL:
						// dragDelta holds only the last move step, so its sign is the final
						// direction: positive, the finger moving down, slides the panel in, and
						// negative collapses it.
						if (fragment.dragDelta == 0) {
							// Toggle between collapsed and expanded.
							if (fragment.isExpanded) {
								fragment.collapseOpenPositions(700);
							} else {
								fragment.slideOpenPositionsIn(700);
							}
						} else if (fragment.dragDelta > 0) {
							fragment.slideOpenPositionsIn(700);
						} else {
							fragment.collapseOpenPositions(700);
						}
						handled = true;
						break;
					case MotionEvent.ACTION_UP:
						if (fragment.dragDelta == 0) {
							// Toggle between collapsed and expanded.
							if (fragment.isExpanded) {
								fragment.collapseOpenPositions(700);
							} else {
								fragment.slideOpenPositionsIn(700);
							}
						} else if (fragment.dragDelta > 0) {
							fragment.slideOpenPositionsIn(700);
						} else {
							fragment.collapseOpenPositions(700);
						}
						handled = true;
						break;
					case MotionEvent.ACTION_MOVE:
						// Example: dragStartY 400 and raw Y 430 give a step of 30, so the margin
						// grows by 30 before clamping and dragStartY becomes 430.
						int dragDelta = (int) event.getRawY() - fragment.dragStartY;
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)  
								fragment.openPositionsView.getLayoutParams();
						layoutParams.topMargin += dragDelta;
						if (layoutParams.topMargin < fragment.pinnedTop) {
							layoutParams.topMargin = fragment.pinnedTop;
						} else if (layoutParams.topMargin > fragment.animationTarget) {
							layoutParams.topMargin = fragment.animationTarget;
						}
						fragment.openPositionsView.setLayoutParams(layoutParams);
						// Reset drag start point.
						fragment.dragDelta = dragDelta;
						fragment.dragStartY = (int) event.getRawY();
						handled = true;
						break;
					}
					break;
				}
			}
			return handled;
		}
	}
