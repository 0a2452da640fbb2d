package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;

/**
 * Cancel handler for the logout dialog. It replays a click on the item at selectedPosition.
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
		drawerListener.drawerItemListener.activity.drawerList.setSoundEffectsEnabled(false);
		// getView with null arguments builds a throwaway view only to pass to performItemClick.
		// The list's click listener runs as if the item were tapped.
		drawerListener.drawerItemListener.activity.drawerList.performItemClick(drawerListener.drawerItemListener.activity.drawerList.getAdapter().getView(drawerListener.drawerItemListener.activity.selectedPosition, null,
			null), drawerListener.drawerItemListener.activity.selectedPosition, drawerListener.drawerItemListener.activity.drawerList.getAdapter().getItemId(drawerListener.drawerItemListener.activity.selectedPosition));
		// Sound is turned back on, so only this replayed click is silent.
		drawerListener.drawerItemListener.activity.drawerList.setSoundEffectsEnabled(true);
	}
}
