/*
 * On OK in the order-success dialog, posts RefreshOrderListTask to the UI thread, reaching the
 * fragment through ShowOrderSuccess and its ExecutedRefreshTask.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.content.DialogInterface;

class OrderSuccessClickListener implements DialogInterface.OnClickListener {
		final ShowOrderSuccess outer;

		OrderSuccessClickListener(ShowOrderSuccess showOrderSuccess) {
			this.outer = showOrderSuccess;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			outer.outer.fragment.getActivity().runOnUiThread(new RefreshOrderListTask(this));
		}
	}
