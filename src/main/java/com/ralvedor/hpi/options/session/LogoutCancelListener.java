package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;

/**
 * Cancel handler for the logout dialog. It replays a click on the item at checkedPosition.
 */
class LogoutCancelListener implements DialogInterface.OnClickListener
{
	final DrawerClosedListener	drawerListener;

	LogoutCancelListener(DrawerClosedListener drawerListener)
	{
		super();
		this.drawerListener = drawerListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// click the previously selected item again, without the click sound
		drawerListener.drawerItemListener.activity.drawerItemList.setSoundEffectsEnabled(false);
		// getView with null arguments builds a throwaway view only to pass to performItemClick.
		// The list's click listener runs as if the item were tapped.
		drawerListener.drawerItemListener.activity.drawerItemList.performItemClick(drawerListener.drawerItemListener.activity.drawerItemList.getAdapter().getView(drawerListener.drawerItemListener.activity.checkedPosition, null,
			null), drawerListener.drawerItemListener.activity.checkedPosition, drawerListener.drawerItemListener.activity.drawerItemList.getAdapter().getItemId(drawerListener.drawerItemListener.activity.checkedPosition));
		// Sound is turned back on, so only this replayed click is silent.
		drawerListener.drawerItemListener.activity.drawerItemList.setSoundEffectsEnabled(true);
	}
}
