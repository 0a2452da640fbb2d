/*
 * Handles OK on SummaryMessageDialogRunnable's alert. It parses that runnable's url into a URI,
 * starts an ACTION_VIEW activity for it, and then finishes the activity hosting the fragment.
 */
package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SummaryOpenUrlClickListener implements DialogInterface.OnClickListener{


    final SummaryMessageDialogRunnable owner;

    SummaryOpenUrlClickListener(SummaryMessageDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.url)));
        owner.fragment.getActivity().finish();
    }
}
