/*
 * Pressing OK on the rejected-order dialog clears submitting, which ends the submission started by
 * the slide control.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.content.DialogInterface;

class RejectedDialogClickListener implements
			DialogInterface.OnClickListener {
		final ShowRejectedDialog outer;

		RejectedDialogClickListener(ShowRejectedDialog callback) {
			this.outer = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			outer.fragment.submitting = false;
		}
	}
