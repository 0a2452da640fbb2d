/*
 * Shows the given message in an alert titled with the app name; OptionTradeCallback posts it to
 * the UI thread when the password step fails.
 */
package com.ralvedor.hpi.options.session.trading.option;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class ShowMessageRunnable implements Runnable {
    final OptionTradeCallback holder;
    final String message;

    ShowMessageRunnable(OptionTradeCallback holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run() {
        AppUtils.showAlertDialog(holder.holder.fragment.getActivity(), holder.holder.fragment.getString(R.string.app_name), message);
    }
}
