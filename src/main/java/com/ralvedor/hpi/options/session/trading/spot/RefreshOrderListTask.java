/*
 * After a successful order, refreshes the open-positions list and selects and scrolls to the row
 * the account reports as unmatched for the order's side. It then clears submitting and collapses
 * the panel.
 */
package com.ralvedor.hpi.options.session.trading.spot;

class RefreshOrderListTask implements Runnable {
			final OrderSuccessClickListener outer;

			RefreshOrderListTask(OrderSuccessClickListener orderSuccessClickListener) {
				this.outer = orderSuccessClickListener;
			}

			public void run() {
				// The index is looked up from the deal action before the side selection is reset;
				// -1 means no row matches.
				int pos = outer.outer.outer.fragment.accountInformation.getAccount().findUnmatchedSpotFwdIndex(
						outer.outer.outer.fragment.tradeRequest.getDealAction());
				outer.outer.outer.fragment.resetSideSelectionQuiet();
				outer.outer.outer.fragment.refreshOpenPositions();
				if (pos != -1) {
					// getChildAt needs an index among visible children, so position 7 with first
					// visible 4 is child 3.
					outer.outer.outer.fragment.openPositionsList.performItemClick(
							outer.outer.outer.fragment.openPositionsList.getChildAt(pos - outer.outer.outer.fragment.openPositionsList.getFirstVisiblePosition()), pos, outer.outer.outer.fragment.openPositionsList
									.getAdapter().getItemId(pos));
					outer.outer.outer.fragment.openPositionsList.smoothScrollToPosition(pos);
				}
				outer.outer.outer.fragment.submitting = false;
				outer.outer.outer.fragment.collapseOpenPositions(700);
			}
		}
