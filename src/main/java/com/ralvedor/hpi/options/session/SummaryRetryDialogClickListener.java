/*
 * Reruns the summary request by calling the fragment's summaryListener.execute when the user
 * presses OK on the alert from SummaryConnectionErrorRetryRunnable.
 */
package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;

class SummaryRetryDialogClickListener implements DialogInterface.OnClickListener{

    final SummaryConnectionErrorRetryRunnable owner;

    SummaryRetryDialogClickListener(SummaryConnectionErrorRetryRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.fragment.summaryListener.execute();
    }


}
