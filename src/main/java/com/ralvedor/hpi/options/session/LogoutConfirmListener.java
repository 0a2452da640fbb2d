package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;

/**
 * Confirm handler for the logout dialog.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener
{
	final DrawerClosedListener	drawerListener;

	LogoutConfirmListener(DrawerClosedListener drawerListener)
	{
		super();
		this.drawerListener = drawerListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// accountInformation.clearPreferences runs first, with currentActivity, before the container is
		// finished.
		drawerListener.drawerItemListener.activity.accountInformation.clearPreferences(drawerListener.drawerItemListener.activity.currentActivity);

		// finish current activity
		drawerListener.drawerItemListener.activity.finish();
	}
}
