package com.ralvedor.hpi.options.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvedor.hpi.options.AppTestBase;
import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.session.AccountListActivity;
import com.ralvedor.hpi.options.session.MainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

	private ActivityController<LoginActivity> controller;

	private LoginActivity start() {
		controller = Robolectric.buildActivity(LoginActivity.class).setup();
		return controller.get();
	}

	private Intent logIn(String user, String password, int siteButton) {
		LoginActivity activity = start();
		((EditText) activity.findViewById(R.id.login_name)).setText(user);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		tap(activity.findViewById(siteButton));
		tap(activity.findViewById(R.id.login));
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).peekNextStartedActivity();
	}

	@Test
	public void startsWithFieldsVersionAndLastUserId() {
		AppUtils.getPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putString("userID", "alice").apply();
		Activity activity = start();
		assertEquals("alice", ((EditText) activity.findViewById(R.id.login_name)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.password)).getText().toString());
		assertEquals("Version: 1.0", ((TextView) activity.findViewById(R.id.version_name)).getText().toString());
	}

	@Test
	public void singleAccountUserReachesMainScreen() {
		Intent next = logIn("alice", "gold2650", R.id.live_site);
		assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.hasExtra("account_information"));
	}

	@Test
	public void severalAccountsUserReachesAccountList() {
		Intent next = logIn("bob", "silver31", R.id.demo_site);
		assertEquals(AccountListActivity.class.getName(), next.getComponent().getClassName());
		// The user id and the site choice are remembered for the next start.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("bob", ((EditText) again.findViewById(R.id.login_name)).getText().toString());
		assertEquals("No", AppUtils.getPreferences(again).getString("isLiveSite", ""));
	}
}
