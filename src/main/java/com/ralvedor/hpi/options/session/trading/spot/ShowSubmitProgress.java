/*
 * Opens a progress dialog that cannot be cancelled and stores it in tradeDialog, where the result
 * dialogs dismiss it. It then swaps the slide control for the request-quote button.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.app.ProgressDialog;

import com.ralvedor.hpi.options.R;

class ShowSubmitProgress implements Runnable {
				final SlideToSubmitListener outer;

				ShowSubmitProgress(SlideToSubmitListener slideToSubmitListener) {
					this.outer = slideToSubmitListener;
				}
				
				public void run() {
					outer.fragment.tradeDialog = ProgressDialog.show(outer.fragment.getActivity(), outer.fragment.getString(R.string.submitting),
							outer.fragment.getString(R.string.please_wait), false, false);
					outer.fragment.hideSlideToTrade();
					outer.fragment.showRequestQuoteButton();
				}
			}
