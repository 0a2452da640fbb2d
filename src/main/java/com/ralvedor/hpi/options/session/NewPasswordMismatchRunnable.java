/*
 * ChangePasswordTouchListener posts this when the new and confirmation passwords differ, after the
 * existing password has matched. It shows the new_password_do_not_match alert, and no change
 * request is sent.
 */
package com.ralvedor.hpi.options.session;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class NewPasswordMismatchRunnable implements Runnable {

    final ChangePasswordTouchListener listener;

    NewPasswordMismatchRunnable(ChangePasswordTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.showAlertDialog(listener.fragment.getActivity(), listener.fragment.getString(R.string.app_name), listener.fragment.getString(R.string.new_password_do_not_match));
    }
}
