package com.ralvedor.hpi.options.session;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.session.network.AccessRightTask;

/**
 * Touch handler for the password-change control. It validates input when the finger lifts and runs
 * the change request off the UI thread.
 */
class ChangePasswordTouchListener implements View.OnTouchListener{

    final SettingFragment fragment;

    ChangePasswordTouchListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch(motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down event is what lets the matching up event reach this listener.
                return true;  // if you want to handle the touch event
            case MotionEvent.ACTION_UP:
                // clicked
                String existingPassword = fragment.existingPasswordValue.getText().toString();
                String newPassword = fragment.newPasswordValue.getText().toString();
                String confirmPassword = fragment.confirmNewPasswordValue.getText().toString();
                // These preferences also supply the language code sent with the request, which
                // defaults to "en" when none is stored.
                SharedPreferences preferences = AppUtils.getPreferences(fragment.getActivity());
                preferences.getString("encryptedPassword", "");

                // verify if the existing password is correct
                if(!fragment.accountInformation.getEncryptedPassword().equals(AppUtils.encryptPassword(existingPassword))) {
                    // The typed existing password is encrypted before it is compared with the
                    // user's stored value. Each failed check shows its dialog and returns before
                    // any progress dialog or request starts.
                    fragment.getActivity().runOnUiThread(new ExistingPasswordMismatchRunnable(ChangePasswordTouchListener.this));
                    return true;
                }

                // check password mismatch
                if(!newPassword.equals(confirmPassword)) {
                    // tell user password mismatch
                    fragment.getActivity().runOnUiThread(new NewPasswordMismatchRunnable(ChangePasswordTouchListener.this));
                    return true;
                }
                // ready to change password
                // show progress bar
                fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), fragment.getString(R.string.submitting), fragment.getString(R.string.please_wait),
                        false, false);

                // run the password change on a background thread
                Runnable r =
                        new AccessRightTask(fragment.accessListener, fragment.getActivity().getApplicationContext(), fragment.accountInformation.getUserId(), fragment.accountInformation.getEncryptedPassword(),  newPassword, preferences.getString("language_code", "en"), fragment.accountInformation.getLiveSite().getValue());

                // fragment.progressDialog must be set before the task starts, because result
                // runnables such as PasswordChangedDialogRunnable dismiss it.
                Thread t = new Thread(r);
                t.start();
                return true;
            default:
                return false; // if you want the parent to handle it
        }
    }
}
