/*
 * Run on the UI thread by QuoteSeekBarListener before a deal is sent: it opens a non-cancelable
 * submitting dialog in secondaryProgressDialog, then hides the slider.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.app.ProgressDialog;

import com.ralvedor.hpi.options.R;

class ShowSubmittingDialogRunnable implements Runnable {
    final QuoteSeekBarListener listener;

    ShowSubmittingDialogRunnable(QuoteSeekBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.secondaryProgressDialog = ProgressDialog.show(listener.fragment.getActivity(),
                listener.fragment.getString(R.string.submitting),
                listener.fragment.getString(R.string.please_wait), false, false);
        listener.fragment.hideSlideToTrade();
    }
}
