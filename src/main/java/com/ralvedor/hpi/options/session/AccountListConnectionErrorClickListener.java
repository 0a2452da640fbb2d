/*
 * Handles the OK button of the account-list connection-error dialog: it starts a fresh
 * AccountListActivity and then finishes the current one, so the list screen is rebuilt from
 * scratch.
 */
package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;
import android.content.Intent;

class AccountListConnectionErrorClickListener   implements DialogInterface.OnClickListener {

    final AccountListConnectionErrorDialogRunnable owner;

    AccountListConnectionErrorClickListener(AccountListConnectionErrorDialogRunnable owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.startActivity(new Intent(owner.activity.activity, AccountListActivity.class));
        owner.activity.finish();
    }
}
