/*
 * Renders SpinnerItem lists for the top-menu spinners, using one layout for the closed spinner and
 * another for each drop-down row. The list passed in is held by reference and also given to
 * ArrayAdapter, so the fragment can edit that list in place and then call notifyDataSetChanged.
 * getView and getDropDownView both go through createView. createView inflates a view when no
 * recycled one is given, caches its text view in a SpinnerViewHolder tag, and fills it with the
 * item's display string.
 */
package com.ralvedor.hpi.options.session.topmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;

import java.util.ArrayList;

/**
 * Adapter for spinner items
 */
class SpinnerItemAdapter extends ArrayAdapter {

	/**
	 * Created once from the constructor's context and reused for every inflation in createView.
	 */
	private LayoutInflater inflater;

	private int displayLayoutResId;
	private int dropDownLayoutResId;
	
	private ArrayList items;
	
	/**
	 * Read only when a display view is inflated, so it must be set before a new closed-spinner
	 * view is created to take effect.
	 */
	private boolean showDropDownArrow = false;
	
	public SpinnerItemAdapter(Context context, int displayLayoutResId, int dropDownLayoutResId, ArrayList items) {
		super(context, displayLayoutResId, items);
		this.displayLayoutResId = displayLayoutResId;
		this.dropDownLayoutResId = dropDownLayoutResId;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Compares ids ignoring case and keeps scanning after a match, so the last matching index
	 * wins. For ids ["Spot", "Vanilla"], positionOf("vanilla") returns 1. It returns -1 when
	 * nothing matches, and a null itemId throws NullPointerException.
	 */
	public int positionOf(String itemId) {
		int position = -1;
		for (int i = 0; i < items.size(); i++) {
			if (itemId.equalsIgnoreCase(((SpinnerItem) items.get(i)).getId())) {
				position = i;
			}
		}
		return position;
	}
	
	/**
	 * A recycled convertView keeps the arrow visibility it was inflated with. Only the text is
	 * rewritten on every call, taken from the item at the given position.
	 */
	View createView(int position, View convertView, ViewGroup parent, boolean isDropDownView) {
		View v = convertView;
		if (v == null) {
			if (isDropDownView) {
				v = inflater.inflate(dropDownLayoutResId, parent, false);
			} else {
				v = inflater.inflate(displayLayoutResId, parent, false);
				// The arrow is looked up only in the display layout, so that layout must contain
				// spinner_drop_down_arrow.
				ImageView downArrow = (ImageView) v.findViewById(R.id.spinner_drop_down_arrow);
				if (showDropDownArrow) {
					downArrow.setVisibility(View.VISIBLE);
				} else {
					downArrow.setVisibility(View.GONE);
				}
			}
			SpinnerViewHolder holder = new SpinnerViewHolder();
			// Both the display and drop-down layouts must contain spinner_display_text, or the
			// later setText calls fail.
			holder.textView = (TextView) v.findViewById(R.id.spinner_display_text);
			v.setTag(holder);
		}

		SpinnerViewHolder holder = (SpinnerViewHolder) v.getTag();
		
		if (position == 0) {
			holder.textView.setText(((SpinnerItem) items.get(0)).getDisplayString());
		} else {
			holder.textView.setText(((SpinnerItem) items.get(position)).getDisplayString());
		}
		
		return v;
	}
	
	public void setShowDropDownArrow(boolean show) {
		showDropDownArrow = show;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent, false);
	}
}
