package com.ralvedor.hpi.options.session.trading.option.scrollbar.investmentamount;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

/**
 * SimpleAdapter that gives every row the current height of the list, so a single item fills the
 * view.
 */
class InvestmentAmountAdapter extends SimpleAdapter {

	final InvestmentAmountScrollableListView listView;

	InvestmentAmountAdapter(InvestmentAmountScrollableListView listView, Context context, List data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		/* Getting View From SimpleAdapter */
		convertView = super.getView(position, convertView, parent);

		// The parent must be an InvestmentAmountScrollableListView or this cast throws.
		InvestmentAmountScrollableListView parentList = (InvestmentAmountScrollableListView) parent;

		/* Getting LayoutParams of View */
		ViewGroup.LayoutParams params = convertView.getLayoutParams();

		/*
		 * Set Height of Each Item in the ListView equal to the Height of ListView
		 */
		int listViewHeight = parentList.getHeight();
		// Before the list has been laid out, getHeight() returns 0, so rows built that early get
		// height 0.
		params.height = listViewHeight;

		/* Setting Height to the View */
		convertView.setLayoutParams(params);

		return convertView;
	}

}
