/*
 * Clears the display, then opens a quote wait dialog stored in progressDialog, doing the same work
 * as ShowQuoteWaitDialogRunnable.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.app.ProgressDialog;

import com.ralvedor.hpi.options.R;

class ShowQuoteWaitRunnable implements Runnable {
    final TradingOptionFragment fragment;

    ShowQuoteWaitRunnable(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.showNoData();

        // The final false stops back from dismissing the dialog.
        fragment.progressDialog = ProgressDialog.show(fragment.getActivity(),
                fragment.getString(R.string.request_for_quote_waiting),
                fragment.getString(R.string.please_wait), false, false);
    }
}
