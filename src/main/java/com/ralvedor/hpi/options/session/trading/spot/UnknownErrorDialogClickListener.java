/*
 * Pressing OK on the unknown-error dialog clears submitting, which ends the submission started by
 * the slide control.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.content.DialogInterface;

class UnknownErrorDialogClickListener implements
			DialogInterface.OnClickListener {
		final ShowUnknownErrorDialog outer;

		UnknownErrorDialogClickListener(ShowUnknownErrorDialog callback) {
			this.outer = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			outer.fragment.submitting = false;
		}
	}
