/*
 * Reacts to OK on the dialog from AccountListErrorRunnable by starting a new AccountListActivity
 * and finishing the current one, which takes the errored screen off the back stack.
 */
package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;
import android.content.Intent;

class AccountListErrorClickListener  implements DialogInterface.OnClickListener {

    final AccountListErrorRunnable owner;

    AccountListErrorClickListener(AccountListErrorRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.startActivity(new Intent(owner.activity.activity, AccountListActivity.class));
        owner.activity.finish();
    }
}
