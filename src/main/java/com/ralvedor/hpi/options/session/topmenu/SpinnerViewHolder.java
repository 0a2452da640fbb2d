package com.ralvedor.hpi.options.session.topmenu;

import android.widget.TextView;

/**
 * View holder for spinner items
 */
class SpinnerViewHolder {

	/**
	 * Text view of the item layout, looked up once per inflated view.
	 */
	public TextView textView;
	
}
