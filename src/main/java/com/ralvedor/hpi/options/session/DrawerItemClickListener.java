/*
 * Defers a menu click. Each click installs a fresh DrawerClosedListener for that position, which
 * replaces any earlier one, then closes the drawer so the action runs on close.
 */
package com.ralvedor.hpi.options.session;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener
{
	final MainContainerActivity	activity;

	DrawerItemClickListener(MainContainerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		activity.drawerLayout.setDrawerListener(new DrawerClosedListener(this, position));

		activity.drawerLayout.closeDrawer(activity.navigationDrawerView);
	}

}
