package com.ralvedor.hpi.options.session.trading.spot;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps the child views of one positions list row together.
 */
class ViewHolder {
	public TextView			nameView;
	public TextView			volumeView;
	public TextView			priceView;
	public TextView			valueView;
	public LinearLayout		container;
}
