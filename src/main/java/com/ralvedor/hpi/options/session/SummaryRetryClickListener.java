/*
 * Bound to OK on the alert from SummaryConnectionErrorDialogRunnable. Because that alert cannot be
 * cancelled, each press of OK there triggers one more summary attempt.
 */
package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;

/**
 * Retries the summary request by running the fragment's summaryListener.
 */
class SummaryRetryClickListener implements DialogInterface.OnClickListener{

    final SummaryConnectionErrorDialogRunnable owner;

    SummaryRetryClickListener(SummaryConnectionErrorDialogRunnable owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.fragment.summaryListener.execute();
    }
}
