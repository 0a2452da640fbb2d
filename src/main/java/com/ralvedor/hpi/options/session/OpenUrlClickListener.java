/*
 * Handles OK on the dialog of AccountListUpdateRequiredRunnable. It parses that runnable's detail
 * string as a URI, opens it with ACTION_VIEW, and then finishes the current activity.
 */
package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlClickListener implements DialogInterface.OnClickListener{

    final AccountListUpdateRequiredRunnable owner;

    OpenUrlClickListener(AccountListUpdateRequiredRunnable owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.detail)));
        owner.activity.finish();
    }
}
