package com.ralvedor.hpi.options.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvedor.hpi.options.AppTestBase;
import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.session.AccountListActivity;
import com.ralvedor.hpi.options.session.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

	/**
	 * Each call builds a new activity, so it reads whatever earlier activities saved to
	 * preferences, as a fresh launch would.
	 */
	private LoginActivity start() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * The site button is tapped before login so the live or demo choice applies to that request;
	 * this returns without waiting for the reply.
	 */
	private LoginActivity tapLogin(String user, String password, int siteButton) {
		LoginActivity activity = start();
		((EditText) activity.findViewById(R.id.login_name)).setText(user);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		tap(activity.findViewById(siteButton));
		tap(activity.findViewById(R.id.login));
		return activity;
	}

	/** Waits for the login's alert (the progress dialog is an AlertDialog too); returns its message. */
	private static String alertAfterLogin(LoginActivity activity) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog);
		// A new latest alert alone is not enough; the progress dialog must also have been
		// dismissed.
		assertFalse(activity.progressDialog.isShowing());
		return latestAlert();
	}

	private static String latestAlert() {
		// Assumes an alert has been shown; it reads the message of whichever one came last.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void startsWithFieldsVersionAndLastUserId() {
		// Saved before start because the name field is filled when the activity is created.
		AppUtils.getPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putString("userID", "alice").apply();
		Activity activity = start();
		assertEquals("alice", ((EditText) activity.findViewById(R.id.login_name)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.password)).getText().toString());
		assertEquals("Version: 1.0", ((TextView) activity.findViewById(R.id.version_name)).getText().toString());
	}

	@Test
	public void singleAccountUserReachesMainScreen() {
		Intent next = logIn("alice", "gold2650");
		assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.hasExtra("account_information"));
	}

	@Test
	public void severalAccountsUserReachesAccountList() {
		// bob logs in on the demo site, and the next screen is the account list rather than the
		// main screen.
		LoginActivity activity = tapLogin("bob", "silver31", R.id.demo_site);
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).peekNextStartedActivity();
		assertEquals(AccountListActivity.class.getName(), next.getComponent().getClassName());
		// The user id and the site choice are remembered for the next start.
		LoginActivity again = start();
		assertEquals("bob", ((EditText) again.findViewById(R.id.login_name)).getText().toString());
		// Choosing the demo site is stored as "No" under isLiveSite.
		assertEquals("No", AppUtils.getPreferences(again).getString("isLiveSite", ""));
	}

	@Test
	public void languageButtonsSwitchTextsHighlightAndRequestLanguage() {
		LoginActivity activity = start();
		int[] buttons = {R.id.lang_tc, R.id.lang_sc, R.id.lang_en};
		// Each row pairs the login button's expected text with the language code saved for it, in
		// the same order as buttons.
		String[][] expected = {{"登入", "tc"}, {"登录", "sc"}, {"Log in", "en"}};
		for (int i = 0; i < buttons.length; i++) {
			tap(activity.findViewById(buttons[i]));
			assertEquals(expected[i][0], ((TextView) activity.findViewById(R.id.login)).getText().toString());
			assertEquals(expected[i][1], AppUtils.getPreferences(activity).getString("language_code", ""));
			// After each tap, only the tapped button has the selected background.
			for (int b : buttons) {
				assertEquals(b == buttons[i] ? R.drawable.login_lang_button_selected : R.drawable.login_lang_button,
						shadowOf(activity.findViewById(b).getBackground()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void emptyNameOrPasswordShowsItsAlert() {
		// No wait is needed: the empty-field alert appears during the tap itself.
		LoginActivity activity = tapLogin("", "gold2650", R.id.live_site);
		assertEquals(activity.getString(R.string.please_enter_name), latestAlert());
		((EditText) activity.findViewById(R.id.login_name)).setText("alice");
		((EditText) activity.findViewById(R.id.password)).setText("");
		tap(activity.findViewById(R.id.login));
		assertEquals(activity.getString(R.string.please_enter_password), latestAlert());
		// Still null, so neither empty-field check created a progress dialog.
		assertNull(activity.progressDialog);
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		LoginActivity activity = tapLogin("alice", "wrong", R.id.live_site);
		assertEquals("Invalid user ID or password.", alertAfterLogin(activity));
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void failingOrUnreachableServerShowsConnectionErrorWithCode() throws Exception {
		// A 503 reply and a refused connection both end in the same text with code 101.
		server.setStatus("Login", 503);
		assertEquals("Connection error (101)", alertAfterLogin(tapLogin("alice", "gold2650", R.id.live_site)));
		Endpoints.liveBaseUrl = "http://127.0.0.1:" + deadPort() + "/live/";
		LoginActivity activity = tapLogin("alice", "gold2650", R.id.live_site);
		assertEquals("Connection error (101)", alertAfterLogin(activity));
	}

	@Test
	public void accountThatIsNotBullionEndsTheLoginWithAnAlert() {
		server.setBullion("alice", 2);
		LoginActivity activity = tapLogin("alice", "gold2650", R.id.live_site);
		// Only the absence of a next screen is checked, not the alert's text.
		alertAfterLogin(activity);
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void updateRequiredDialogButtonOpensLink() {
		// A minimum of 9.9 is above the app's 1.0 shown on the login screen, so the update dialog
		// appears instead of a login.
		server.setMinVersion("9.9");
		server.setUpdateUrl("market://details?id=test");
		LoginActivity activity = tapLogin("alice", "gold2650", R.id.live_site);
		assertEquals(activity.getString(R.string.please_update_version), alertAfterLogin(activity));
		// The neutral button starts a view intent for the update link and finishes the activity;
		// idle lets the click's posted work run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=test", view.getDataString());
		assertTrue(activity.isFinishing());
	}
}
