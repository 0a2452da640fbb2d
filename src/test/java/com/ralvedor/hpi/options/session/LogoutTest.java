/*
 * Exercises the logout row of the main screen's drawer for a logged-in user, working through the
 * confirmation dialog it opens. Confirming clears the stored session keys while keeping the user
 * ID, finishes the main screen and starts LoginActivity. Cancelling keeps the shown fragment, the
 * stored password and the drawer unchanged, and no new prompt appears.
 */
package com.ralvedor.hpi.options.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.ScreenType;
import com.ralvedor.hpi.options.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends MainScreenSupport {

	private AlertDialog askToLogOut(MainContainerActivity main) {
		openRow(main, ScreenType.LOGOUT);
		// The newest alert dialog is the one the logout row just opened, and its message is
		// checked before the dialog is handed back.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to log out?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void confirmingClearsTheSessionAndReturnsToLogin() {
		MainContainerActivity main = startMain(logIn("alice", "gold2650"));
		// OK is on the BUTTON_NEGATIVE slot; checking its label pins down which button confirms.
		Button ok = askToLogOut(main).getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("OK", ok.getText().toString());
		ok.performClick();
		// The click's effects are posted, so the looper runs them before the preferences and the
		// next activity are read.
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences prefs = AppUtils.getPreferences(main);
		// Session keys are overwritten with empty strings, not removed, so getString returns ""
		// rather than the null default.
		assertEquals("", prefs.getString("encryptedPassword", null));
		assertEquals("", prefs.getString("accountCode", null));
		assertEquals("", prefs.getString("spot_servers", null));
		// The user ID is left in place after logout.
		assertEquals("alice", prefs.getString("userID", null));
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancellingLeavesTheScreenAsItWas() {
		MainContainerActivity main = startMain(logIn("alice", "gold2650"));
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Cancel sits on BUTTON_POSITIVE, the slot opposite to OK.
		Button cancel = askToLogOut(main).getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Cancel", cancel.getText().toString());
		cancel.performClick();
		settle(main);
		assertSame(shown, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
		assertFalse(main.isFinishing());
		// The stored password still equals the encrypted login password, so nothing was cleared.
		assertEquals(AppUtils.encryptPassword("gold2650"), AppUtils.getPreferences(main).getString("encryptedPassword", null));
		// Opening and closing the drawer afterwards does not ask again.
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		tap(main.findViewById(R.id.navDrawerButton));
		settle(main);
		assertTrue(main.drawerLayout.isDrawerOpen(main.navigationDrawerView));
		tap(main.findViewById(R.id.close_navigation_drawer_button));
		settle(main);
		assertFalse(main.drawerLayout.isDrawerOpen(main.navigationDrawerView));
		// The latest dialog is still the earlier prompt, so opening and closing the drawer opened
		// no new one.
		assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
	}
}
