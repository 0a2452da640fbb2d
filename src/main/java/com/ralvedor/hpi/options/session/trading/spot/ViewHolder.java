/*
 * Holds one open-positions row's rate, expiry, pnl and lot text views and its container.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	public TextView			rateView;
	public TextView			expiryView;
	public TextView			pnlView;
	public TextView			lotView;
	public LinearLayout		container;
}
