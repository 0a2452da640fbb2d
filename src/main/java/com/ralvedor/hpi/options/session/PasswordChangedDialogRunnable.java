/*
 * Final UI step of a successful password change: it dismisses fragment.progressDialog and shows
 * the given message plus please_login_again in an alert that Back cannot close. It expects
 * progressDialog to be set, as ChangePasswordTouchListener does before starting the task. OK goes
 * to PasswordChangedLogoutListener.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

class PasswordChangedDialogRunnable implements Runnable {

    final SettingFragment fragment;
    final String message;

    PasswordChangedDialogRunnable(SettingFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.progressDialog.dismiss();
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(fragment.getString(R.string.app_name))
                .setMessage(message + ". " + fragment.getString(R.string.please_login_again))
                .setNeutralButton(fragment.getString(R.string.ok), new PasswordChangedLogoutListener(PasswordChangedDialogRunnable.this))
                .setCancelable(false)
                .create().show();
    }
}
