/*
 * Shows a given message in an alert titled with the app name over SettingFragment's activity. It
 * does not touch the fragment's progress dialog and does not navigate anywhere.
 */
package com.ralvedor.hpi.options.session;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class ErrorMessageRunnable implements Runnable {

    final SettingFragment fragment;
    final String message;

    ErrorMessageRunnable(SettingFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        AppUtils.showAlertDialog(fragment.getActivity(), fragment.getString(R.string.app_name), message);
    }
}
