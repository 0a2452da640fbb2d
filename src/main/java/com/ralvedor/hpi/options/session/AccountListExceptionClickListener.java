/*
 * Handles OK on the exception dialog built by AccountListExceptionRunnable by launching
 * AccountListActivity anew and finishing the current instance, which removes that instance from
 * the back stack.
 */
package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;
import android.content.Intent;

class AccountListExceptionClickListener  implements DialogInterface.OnClickListener {

    final AccountListExceptionRunnable owner;

    AccountListExceptionClickListener(AccountListExceptionRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.startActivity(new Intent(owner.activity.activity, AccountListActivity.class));
        owner.activity.finish();
    }
}
