/*
 * Submits a market order when the slide control is released at full progress.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.widget.SeekBar;

import com.ralvedor.hpi.options.session.network.MarketOrderSubmitter;

class SlideToSubmitListener implements SeekBar.OnSeekBarChangeListener {
		final TradingSpotFragment fragment;

		SlideToSubmitListener(TradingSpotFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Do nothing.
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Do nothing.
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Any release below 100 snaps the slider back to 0, so a partial slide never submits.
			if (seekBar.getProgress() < 100) {
				seekBar.setProgress(0);
			} else {
				if (fragment.slideShown) {
					// Called on the UI thread, runOnUiThread runs the progress step at once,
					// before submitting is set. The order is then sent on a new thread with the
					// fragment's host, trade request and live site URL.
					fragment.getActivity().runOnUiThread(new ShowSubmitProgress(this));
					fragment.submitting = true;
					MarketOrderSubmitter moSubmitter = new MarketOrderSubmitter(
							fragment.host, fragment
									.getActivity().getApplicationContext(), fragment.tradeRequest,
							fragment.accountInformation.getLiveSite().getUrl());
					new Thread(moSubmitter).start();
				}
			}
		}
	}
