package com.ralvedor.hpi.options.session;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralvedor.hpi.options.login.LoginActivity;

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

		// back to the login screen, which finished when it opened this session, then finish current activity
		drawerListener.drawerItemListener.activity.startActivity(new Intent(drawerListener.drawerItemListener.activity.currentActivity, LoginActivity.class));
		drawerListener.drawerItemListener.activity.finish();
	}
}
