/*
 * Acts as the slide-to-trade control and responds only when the slider is released; progress
 * changes and touch start are ignored.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.widget.SeekBar;

import com.ralvedor.hpi.options.session.network.DealSubmitter;

class QuoteSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TradingOptionFragment fragment;

    QuoteSeekBarListener(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A release below 100 snaps the slider back to 0, so 99 resets and only 100 or more can
        // submit.
        if (seekBar.getProgress() < 100) {

            seekBar.setProgress(0);

        } else {
            // While sliding, the submitting dialog is posted to the UI thread and DealSubmitter
            // runs on a new thread, reporting to the fragment's deal submit listener.
            if (fragment.isSliding) {

                fragment.getActivity().runOnUiThread(new ShowSubmittingDialogRunnable(this));

                DealSubmitter dealSubmitter = new DealSubmitter(fragment.dealSubmitListener, fragment.getActivity().getApplicationContext(), fragment.newDealDetail, fragment.accountInfo.getEncryptedPassword());

                Thread dealSubmitterThread = new Thread(dealSubmitter);
                dealSubmitterThread.start();
            }
        }
    }
}
