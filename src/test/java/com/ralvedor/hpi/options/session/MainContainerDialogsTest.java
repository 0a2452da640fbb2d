/*
 * Drives MainContainerActivity into its error alerts and checks each one the same way through
 * assertAlertRestarts. There are three: a connection failure on first start, and an update demand
 * or a refused login from the sync that a second start runs. Each test logs in first, then changes
 * the server before startMain so the failure shows while the container starts. The server is
 * either stopped, given a higher minimum version or given a password changed behind the app's
 * back.
 */
package com.ralvedor.hpi.options.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainContainerDialogsTest extends MainScreenSupport {

	/** Checks the main screen's alert, presses OK and checks that the container starts again for the same user. */
	private static void assertAlertRestarts(MainContainerActivity main, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// The alert's only button, OK, is the neutral one. Idling the main looper runs whatever
		// the click queued before the next started activity is read.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainContainerActivity.class.getName(), restart.getComponent().getClassName());
		// The restart must carry the same account extra, so the user goes back into the container
		// and not to the login screen.
		assertEquals("alice", ((AccountInformation) restart.getParcelableExtra("account_information")).getUserId());
		assertTrue(main.isFinishing());
	}

	@Test
	public void connectionErrorShowsItsCodeAndOkRestartsTheContainer() {
		Intent intent = logIn("alice", "gold2650");
		// Stopping the server after the login makes the container's first server call fail, which
		// the app shows with code 103.
		server.stop();
		assertAlertRestarts(startMain(intent), "Connection error (103)");
	}

	// The next two start the container a second time: with products stored, it syncs first.

	@Test
	public void updateRequiredBySyncShowsItsMessageAndOkRestartsTheContainer() {
		Intent intent = logIn("alice", "gold2650");
		// The first start stores the products, so the second start below runs the sync that fails.
		startMain(intent).finish();
		server.setMinVersion("9.0");
		assertAlertRestarts(startMain(intent), "A new version of the app is required. Please update.");
	}

	@Test
	public void serverErrorOfSyncShowsItsMessageAndOkRestartsTheContainer() throws Exception {
		Intent intent = logIn("alice", "gold2650");
		startMain(intent).finish();
		// The password changes only on the server, so the credentials the app keeps are refused by
		// the sync.
		changePasswordElsewhere("alice", "gold2650", "copper1");
		assertAlertRestarts(startMain(intent), "Invalid user ID or password.");
	}
}
