/*
 * Binds the picker's row maps through SimpleAdapter and stretches every row to the full height of
 * the parent list, so exactly one row fills the viewport at a time. The scroll view's half-row
 * snapping depends on this.
 */
package com.ralvedor.hpi.options.session.trading.spot.scrollbar.spotinvestmentamount;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

class SpotInvestmentAmountAdapter extends SimpleAdapter {

    final SpotInvestmentAmountScrollableListView listView;

    SpotInvestmentAmountAdapter(SpotInvestmentAmountScrollableListView spotInvestmentAmountScrollableListView, Context context, List items, int layout, String[] columns, int[] ids) {
        super(context, items, layout, columns, ids);
        listView = spotInvestmentAmountScrollableListView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The parent's height is read at bind time, and it is zero before the list has been laid
        // out.
        lp.height = parent.getHeight();
        view.setLayoutParams(lp);

        return view;
    }
}
