package com.ralvedor.hpi.options.session.trading.spot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.YesNo;
import com.ralvedor.hpi.options.session.data.accountinformation.account.TradeDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over TradeDetail rows with at most one selected row. The selection is held both in each
 * item's flag and in selectedPosition, and the methods here keep the two matching.
 */
class OpenPositionsAdapter extends ArrayAdapter {

	private List items = new ArrayList();
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;

	private Context context;
	private LayoutInflater inflater;

	public OpenPositionsAdapter(Context context, int resourceId, List items) {
		super(context, resourceId, items);

		this.context = context;
		inflater = LayoutInflater.from(context);
		// This is the same list object given to ArrayAdapter, so flag changes made here are what
		// the rows render.
		this.items = items;
	}

	/*
	 * Public method for other objects to notify this adapter to toggle between selected item
	 */
	public void toggleSelected(int position) {
		// Tapping the selected row deselects it; tapping any other row selects it.
		if (((TradeDetail) items.get(position)).getSelected() == YesNo.Yes) {
			((TradeDetail) items.get(position)).setSelected(YesNo.NO);
			selectedPosition = -1;
		} else {
			((TradeDetail) items.get(position)).setSelected(YesNo.Yes);
			selectedPosition = position;
		}

		// Every other row is cleared so that only one stays flagged.
		for (int i = 0; i < items.size(); i++) {
			if (i != position) {
				((TradeDetail) items.get(i)).setSelected(YesNo.NO);
			}
		}

		notifyDataSetChanged();
	}

	public boolean hasSelection() {
		return (selectedPosition > -1);
	}

	/*
	 * Public method for other objects to notify this adapter to clear the selected item
	 */
	public void clearSelection() {
		selectedPosition = -1;

		for (int i = 0; i < items.size(); i++) {
			((TradeDetail) items.get(i)).setSelected(YesNo.NO);
		}
		notifyDataSetChanged();
	}

	/*
	 * Public method for other objects to notify this adapter to load an item as selected
	 */
	public void setSelected(int position) {
		// Unlike toggleSelected, this always selects. The position must be inside the list.
		selectedPosition = position;
		((TradeDetail) items.get(position)).setSelected(YesNo.Yes);

		for (int i = 0; i < items.size(); i++) {
			if (i != position) {
				((TradeDetail) items.get(i)).setSelected(YesNo.NO);
			}
		}
		notifyDataSetChanged();
	}

	/*
	 * Public method for other objects to retrieve selected position
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	/*
	 * Public method for other objects to retrieve selected item
	 */
	public TradeDetail getSelectedItem() {
		// With no selection the index is -1 and the lookup fails, so check hasSelection first.
		return (TradeDetail) items.get(selectedPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are inflated once and recycled. The holder caches the child views so findViewById
		// runs only on inflation.
		if (convertView == null) {
			/* Inflate a row in the open positions list adapter. */
			convertView = inflater.inflate(R.layout.trading_spot_open_positions_list_items, parent, false);

			/*
			 * Use View Holder Pattern to assign view to the views in the list items.
			 */
			ViewHolder holder = new ViewHolder();
			holder.rateView = (TextView) convertView.findViewById(R.id.rate_value);
			holder.lotView = (TextView) convertView.findViewById(R.id.lot_value);
			holder.pnlView = (TextView) convertView.findViewById(R.id.floating_pnl_value);
			holder.expiryView = (TextView) convertView.findViewById(R.id.expiry_value);
			holder.container = (LinearLayout) convertView.findViewById(R.id.open_positions_list_item);
			convertView.setTag(holder);
		}

		ViewHolder tag = (ViewHolder) convertView.getTag();
		// Every field and the background are rewritten on each call because a recycled row still
		// shows the previous item's text and highlight.
		tag.rateView.setText(AppUtils.formatPrice(((TradeDetail) items.get(position)).getRateTo(), false));
		tag.lotView.setText(AppUtils.formatAmount(((TradeDetail) items.get(position)).getLot(), 0, false));
		tag.pnlView.setText(AppUtils.formatAmount(((TradeDetail) items.get(position)).getPnl(), 2, true));
		tag.expiryView.setText(((TradeDetail) items.get(position)).getExpiryDate() + " " + ((TradeDetail) items.get(position)).getCutTime());
		// setMinHeight takes pixels, so this is 80 px regardless of screen density.
		tag.rateView.setMinHeight(80);

		/* Highlight the selected item. */
		if (((TradeDetail) items.get(position)).getSelected() == YesNo.Yes)
			tag.container.setBackgroundColor(context.getResources().getColor(R.color.blue));
		else
			tag.container.setBackgroundColor(context.getResources().getColor(R.color.transparent));

		return convertView;
	}
}
