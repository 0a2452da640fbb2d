/*
 * Dialog button handler that, whatever button or id is passed, just tells the fragment's listener
 * that the trade dialog was closed.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final TradingOptionFragment fragment;

    CancelClickListener(TradingOptionFragment theFragment) {
        fragment = theFragment;
    }

    public void onClick(DialogInterface dialog, int id) {
        fragment.listener.onTradeDialogClosed();
    }
}
