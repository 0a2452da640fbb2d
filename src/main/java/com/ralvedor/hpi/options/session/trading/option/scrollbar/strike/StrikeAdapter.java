package com.ralvedor.hpi.options.session.trading.option.scrollbar.strike;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

/**
 * SimpleAdapter that sizes every row to the list's height so one strike fills the view.
 */
class StrikeAdapter extends SimpleAdapter {

	final StrikeScrollableListView listView;

	StrikeAdapter(StrikeScrollableListView listView, Context context, List data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		/* Getting View From SimpleAdapter */
		convertView = super.getView(position, convertView, parent);

		// Records the parent on the list view each time a row is built. The parent must be a
		// StrikeScrollableListView.
		listView.parentList = (StrikeScrollableListView) parent;

		/* Getting LayoutParams of View */
		ViewGroup.LayoutParams params = convertView.getLayoutParams();

		/*
		 * Set Height of Each Item in the ListView equal to the Height of ListView
		 */
		int listViewHeight = listView.parentList.getHeight();
		// Height is 0 until the list has been laid out.
		params.height = listViewHeight;

		/* Setting Height to the View */
		convertView.setLayoutParams(params);

		return convertView;
	}

}
