/*
 * List adapter that draws open option positions as rows of strike, lot, premium, margin, and
 * expiry date with cut time. Selection is kept in two places: the selected flag on each
 * TradeDetail, which getView reads to colour the row, and selectedPosition, which hasSelection and
 * getSelectedDetail read. toggleSelection and clearSelection update both, leave at most one row
 * flagged and then redraw.
 */
package com.ralvedor.hpi.options.session.trading.option;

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

class OpenPositionsAdapter extends ArrayAdapter<TradeDetail> {

    /**
     * This holds the same list object that was passed in, with no copy, so the fragment's in-place
     * refills of that list show up here.
     */
    private List<TradeDetail> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public OpenPositionsAdapter(Context context, int rowResourceId, List<TradeDetail> items) {
        super(context, rowResourceId, items);

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    // Only one position can be selected at a time; selecting it again clears it.
    public void toggleSelection(int position) {
        // Example: with rows 0 to 2 and row 1 selected, toggling row 2 flags it and unflags row 1;
        // toggling row 2 again unflags it and resets the index to -1.
        if (items.get(position).getSelected() == YesNo.Yes) {
            items.get(position).setSelected(YesNo.NO);

            selectedPosition = -1;
        } else {
            items.get(position).setSelected(YesNo.Yes);

            selectedPosition = position;
        }

        for (int i = 0; i < items.size(); ++i) {
            if (i != position) {
                items.get(i).setSelected(YesNo.NO);
            }
        }

        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return selectedPosition > -1;
    }

    public void clearSelection() {
        selectedPosition = -1;

        for (int i = 0; i < items.size(); ++i) {
            items.get(i).setSelected(YesNo.NO);
        }

        notifyDataSetChanged();
    }

    public TradeDetail getSelectedDetail() {
        // With no selection the index is -1 and get throws, so call hasSelection first.
        return items.get(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // A row is inflated only when no recycled view is passed in, and the holder stored in the
        // tag spares the findViewById lookups when the row is reused.
        if (row == null) {
            row = inflater.inflate(R.layout.trading_option_open_positions_list_items, parent, false);

            PositionRowHolder holder = new PositionRowHolder();

            holder.strikeView = (TextView) row.findViewById(R.id.strike_value);
            holder.lotView = (TextView) row.findViewById(R.id.lot_value);
            holder.receivedView = (TextView) row.findViewById(R.id.received_value);
            holder.settlementView = (TextView) row.findViewById(R.id.settlement_value);
            holder.expiryView = (TextView) row.findViewById(R.id.expiry_value);
            holder.rowLayout = (LinearLayout) row.findViewById(R.id.open_positions_list_item);

            row.setTag(holder);
        }

        PositionRowHolder holder = (PositionRowHolder) row.getTag();

        holder.strikeView.setText(AppUtils.formatPrice(items.get(position).getStrike(), false));
        holder.lotView.setText(AppUtils.formatAmount(items.get(position).getLot(), 0, false));
        holder.receivedView.setText(AppUtils.formatAmount(items.get(position).getPremTo(), 2, true));
        holder.settlementView.setText(AppUtils.formatAmount(items.get(position).getMargin(), 2, true));
        holder.expiryView.setText(items.get(position).getExpiryDate() + " " + items.get(position).getCutTime());

        // Both colours are set on every bind because a recycled row still has the background of
        // the position it showed before.
        if (items.get(position).getSelected() == YesNo.Yes) {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        return row;
    }
}
