/*
 * Shows a connection-error alert over SettingFragment's activity, with text built from the
 * connection_error string and the error code. It does not touch any progress dialog and does not
 * navigate away.
 */
package com.ralvedor.hpi.options.session;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class ConnectionErrorRunnable implements Runnable {

    final SettingFragment fragment;
    final int errorCode;

    ConnectionErrorRunnable(SettingFragment fragment, int errorCode) {
        this.fragment = fragment;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        AppUtils.showAlertDialog(fragment.getActivity(), fragment.getString(R.string.app_name), AppUtils.getConnectionErrorMessage(fragment.getString(R.string.connection_error), errorCode));
    }
}
