/*
 * ChangePasswordTouchListener posts this when the encrypted existing password differs from the
 * stored one. It shows the existing_password_do_not_match text in an alert, and the password
 * change is never started.
 */
package com.ralvedor.hpi.options.session;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class ExistingPasswordMismatchRunnable implements Runnable {

    final ChangePasswordTouchListener listener;

    ExistingPasswordMismatchRunnable(ChangePasswordTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.showAlertDialog(listener.fragment.getActivity(), listener.fragment.getString(R.string.app_name), listener.fragment.getString(R.string.existing_password_do_not_match));
    }
}
