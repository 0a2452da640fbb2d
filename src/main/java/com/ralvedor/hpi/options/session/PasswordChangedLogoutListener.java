package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.login.LoginActivity;

/**
 * Logs the user out after the password change and sends them to LoginActivity.
 */
class PasswordChangedLogoutListener implements DialogInterface.OnClickListener{

    final PasswordChangedDialogRunnable owner;

    PasswordChangedLogoutListener(PasswordChangedDialogRunnable owner) {
        this.owner = owner;
    }



    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // log out
        SharedPreferences preferences = AppUtils.getPreferences(owner.fragment.getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        // Blanking the stored encrypted password clears the saved login. apply() writes the change
        // asynchronously.
        editor.putString("encryptedPassword", "");
        editor.apply();
        Intent intent = new Intent(owner.fragment.getActivity(), LoginActivity.class);
        owner.fragment.startActivity(intent);
        // Finishing here means Back does not return to the old session.
        owner.fragment.getActivity().finish();
    }
}
