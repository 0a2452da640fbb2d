/*
 * Acts on a drawer menu choice only after the drawer has finished closing, reading the item from
 * the activity's menuAdapter at the stored position. It shares the activity's checkedPosition with
 * LogoutCancelListener, which replays the last chosen item when logout is cancelled. It passes
 * itself to both logout dialog listeners so they can reach the activity.
 */
package com.ralvedor.hpi.options.session;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.ScreenType;

/**
 * In onDrawerClosed, acts on the menu item at position by its tag. LOGOUT asks for confirmation.
 * ACCOUNT_LIST opens AccountListActivity. Any other tag loads that item's fragment.
 */
class DrawerClosedListener extends android.support.v4.widget.DrawerLayout.SimpleDrawerListener
{
	final DrawerItemClickListener	drawerItemListener;
	/**
	 * Adapter position of the clicked item, fixed when DrawerItemClickListener builds this
	 * listener.
	 */
	final int						position;

	DrawerClosedListener(DrawerItemClickListener drawerItemListener, int position)
	{
		super();

		this.drawerItemListener = drawerItemListener;
		this.position = position;
	}

	@Override
	public void onDrawerClosed(View view)
	{
		super.onDrawerClosed(view);

		if (drawerItemListener.activity.menuAdapter.getItem(position).getTag().equals(ScreenType.LOGOUT))
		{
			// The negative button is labelled ok and confirms logout, and the positive button is
			// labelled cancel. setCancelable(false) leaves these two buttons as the only way out.
			new AlertDialog.Builder(drawerItemListener.activity.currentActivity).setTitle(drawerItemListener.activity.getResources().getString(R.string.logout)).setMessage(drawerItemListener.activity.getResources().
				getString(R.string.logout_message)).setNegativeButton(drawerItemListener.activity.getResources().getString(R.string.ok), new LogoutConfirmListener(this)).setPositiveButton(
				drawerItemListener.activity.getResources().getString(R.string.cancel), new LogoutCancelListener(this)).setCancelable(false).show();
		}
		else if (drawerItemListener.activity.menuAdapter.getItem(position).getTag().equals(ScreenType.ACCOUNT_LIST))
		{
			Intent intent = new Intent(drawerItemListener.activity.currentActivity, AccountListActivity.class);
			intent.putExtra("account_information", drawerItemListener.activity.accountInformation);
			drawerItemListener.activity.startActivity(intent);
			// The account information goes along as an extra, and the current screen is finished
			// right after the list is started.
			drawerItemListener.activity.currentActivity.finish();
		}
		else
		{
			// Nothing happens when the item is already the checked one or names no fragment class.
			// For example, tapping position 2 while checkedPosition is 2 does nothing.
			if (drawerItemListener.activity.checkedPosition != position && !drawerItemListener.activity.menuAdapter.getItem(position).getFragment().equals(""))
			{
				// load the fragment of the selected menu item into the main container
				android.support.v4.app.FragmentTransaction transaction = drawerItemListener.activity.getSupportFragmentManager().beginTransaction();

				// set top menu
				transaction.replace(R.id.content_top_menu, Fragment.instantiate(drawerItemListener.activity, "com.ralvedor.hpi.options.session.topmenu.TopMenuFragment"));

				// The item's tag serves both as the fragment tag here and as the back-stack name
				// below.
				transaction.replace(R.id.content_frame, Fragment.instantiate(drawerItemListener.activity, drawerItemListener.activity.menuAdapter.getItem(position).getFragment()), drawerItemListener.activity.menuAdapter
					.getItem(position).getTag().toString());

				transaction.addToBackStack(drawerItemListener.activity.menuAdapter.getItem(position).getTag().toString());

				transaction.commit();

				// checkedPosition is only updated once the transaction calls are made.
				// LogoutCancelListener reads it.
				drawerItemListener.activity.drawerItemList.setItemChecked(position, true);

				drawerItemListener.activity.checkedPosition = position;
			}
		}
	}
}
