/*
 * Dialog button handler that has the same effect as CancelClickListener: any click just reports to
 * the fragment's listener that the trade dialog was closed.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final TradingOptionFragment fragment;

    OkClickListener(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    public void onClick(DialogInterface dialog, int id) {
        fragment.listener.onTradeDialogClosed();
    }
}
