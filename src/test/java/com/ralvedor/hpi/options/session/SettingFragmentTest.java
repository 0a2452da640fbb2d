/*
 * Opens the settings screen through the drawer as the test user and checks language switching and
 * password changes. The language test picks the traditional Chinese option and checks that the
 * panel title, the top menu, the drawer rows and the stored preference all change. The password
 * tests go through submit, which fills the panel's three fields, presses confirm and waits past
 * any progress dialog for the next alert. The tests then check the alert's message, what OK
 * starts, and whether the progress dialog was made or was closed.
 */
package com.ralvedor.hpi.options.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.ScreenType;
import com.ralvedor.hpi.options.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest extends MainScreenSupport {

	private MainContainerActivity openSettings() {
		MainContainerActivity main = startMain(logIn("alice", "gold2650"));
		openRow(main, ScreenType.SETTING);
		return main;
	}

	private SettingFragment fragment(MainContainerActivity main) {
		// The settings fragment is the one in the content frame after openRow; the cast fails if
		// another screen is there.
		return (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void changingLanguageRelabelsDrawerTopMenuAndScreenAndIsKept() {
		MainContainerActivity main = openSettings();
		tap(main.findViewById(R.id.change_language_touch_area));
		tap(main.findViewById(R.id.lang_tc_value));
		// settle runs the main looper and the drawer for 30 steps of 25 ms, so the labels are read
		// after the switch has landed.
		settle(main);
		assertEquals("更改語言", ((TextView) main.findViewById(R.id.change_lang_title)).getText().toString());
		// texts ends each TextView's text with '|', so a spinner showing one label gives that
		// label and a single bar.
		assertEquals("設定|", texts(main.findViewById(R.id.strategySpinner)));
		String drawer = texts(main.drawerItemList);
		// The whole drawer text is the failure message, so a mismatch shows every row.
		assertTrue(drawer, drawer.startsWith("期權交易|") && drawer.contains("|設定|") && drawer.contains("|登出|"));
		// The choice is saved under language_code so it outlives the screen; the empty default
		// makes a missing key fail the match.
		assertEquals("tc", AppUtils.getPreferences(main).getString("language_code", ""));
		// The panel's title closes it again.
		tap(main.findViewById(R.id.change_language_touch_area));
		assertEquals(View.GONE, main.findViewById(R.id.languageBox).getVisibility());
	}

	/** Opens the password panel, fills its three fields and presses confirm; returns the alert that follows. */
	private AlertDialog submit(MainContainerActivity main, String existing, String fresh, String confirm) {
		// The panel's title toggles it, so tapping it while open would close it; checking
		// passwordExpanded lets submit be called several times in a row.
		if (!fragment(main).passwordExpanded) {
			tap(main.findViewById(R.id.change_password_touch_area));
		}
		((EditText) main.findViewById(R.id.existing_password_value)).setText(existing);
		((EditText) main.findViewById(R.id.new_password_value)).setText(fresh);
		((EditText) main.findViewById(R.id.confirm_new_password_value)).setText(confirm);
		// The alert current before confirm is kept so the wait below ends only on a newer one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(main.findViewById(R.id.confirm_button));
		// ProgressDialog is itself an AlertDialog, so it is skipped until the result alert
		// appears.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void changingPasswordMakesTheUserLogInAgainWithTheNewOne() {
		MainContainerActivity main = openSettings();
		AlertDialog dialog = submit(main, "gold2650", "platinum7", "platinum7");
		assertEquals("Password changed. Please log in again", message(dialog));
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// logIn gives null for a refused login: the old password no longer works and the new one
		// reaches the container.
		assertNull(logIn("alice", "gold2650"));
		assertEquals(MainContainerActivity.class.getName(), logIn("alice", "platinum7").getComponent().getClassName());
	}

	@Test
	public void wrongExistingPasswordAndMismatchedNewOnesEachShowTheirAlertAndSendNothing() {
		MainContainerActivity main = openSettings();
		assertEquals("The existing password is not correct.", message(submit(main, "gold2651", "platinum7", "platinum7")));
		assertEquals("The new passwords do not match.", message(submit(main, "gold2650", "platinum7", "platinum8")));
		// Both refusals are decided on the device; no progress dialog was ever made, so nothing
		// went to the server.
		assertNull(fragment(main).progressDialog);
	}

	@Test
	public void serverRefusalAndConnectionErrorShowTheirAlertAndCloseTheSpinner() throws Exception {
		MainContainerActivity main = openSettings();
		changePasswordElsewhere("alice", "gold2650", "copper1");
		// The server refuses the old password because it changed elsewhere; its wording differs
		// from the local check's.
		assertEquals("The existing password is incorrect.", message(submit(main, "gold2650", "platinum7", "platinum7")));
		assertFalse(fragment(main).progressDialog.isShowing());
		// A 503 from ChangePassword and a stopped server both give code 108, and in each case the
		// progress dialog must be closed.
		server.setStatus("ChangePassword", 503);
		assertEquals("Connection error (108)", message(submit(main, "gold2650", "platinum7", "platinum7")));
		assertFalse(fragment(main).progressDialog.isShowing());
		server.stop();
		assertEquals("Connection error (108)", message(submit(main, "gold2650", "platinum7", "platinum7")));
		assertFalse(fragment(main).progressDialog.isShowing());
	}
}
