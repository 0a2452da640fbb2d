/*
 * Draws MenuItem rows for a list view. Each row shows the item's icon and name, and shows its
 * count over a badge background when the count is positive. The list given to the constructor is
 * also the list ArrayAdapter holds, and setItems replaces its contents in place.
 */
package com.ralvedor.hpi.options.session.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends ArrayAdapter<MenuItem> {

    private List items = new ArrayList ();

    private int layoutId;
    private Context context;

    public MenuAdapter (Context context, int layoutId, List data) {
        super (context, layoutId, data);
        this.layoutId = layoutId;
        this.context = context;
        this.items = data;
    }

    /**
     * The argument must not be the adapter's own list, because that list is emptied before the
     * copy. notifyDataSetChanged then redraws the rows.
     */
    public void setItems (List items) {
        this.items.clear ();
        this.items.addAll (items);
        notifyDataSetChanged ();
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        // The context must be an Activity for this cast. A fresh row is inflated on every call,
        // and convertView is not reused.
        View row = ((Activity) context).getLayoutInflater ().inflate (layoutId, parent, false);
        ImageView iconImageView = (ImageView) row.findViewById (R.id.imageViewIcon);
        TextView nameTextView = (TextView) row.findViewById (R.id.textViewName);
        TextView totalCount = (TextView) row.findViewById (R.id.totalCount);
        MenuItem menuItem = (MenuItem) items.get (position);
        iconImageView.setImageResource (menuItem.getIcon ());
        nameTextView.setText (menuItem.getDisplayName ());
        if (menuItem.getTotalCount () > 0) {
            totalCount.setText (Integer.toString (menuItem.getTotalCount ()));
            totalCount.setBackgroundResource (menuItem.getBadge ());
        }
        return row;
    }
}
