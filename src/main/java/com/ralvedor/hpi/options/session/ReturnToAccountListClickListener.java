/*
 * Handles OK on AccountListConnectionErrorRunnable's dialog by starting a new AccountListActivity
 * and finishing the current one, so the user lands on a newly created list screen.
 */
package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;
import android.content.Intent;

class ReturnToAccountListClickListener implements DialogInterface.OnClickListener{

    final AccountListConnectionErrorRunnable owner;

    ReturnToAccountListClickListener(AccountListConnectionErrorRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.startActivity(new Intent(owner.activity.activity, AccountListActivity.class));
        owner.activity.finish();
    }
}
