/*
 * Runs AccountListActivity under Robolectric against the inherited server, for a login whose three
 * accounts hold different positions. Each test builds the list from the login's Intent through
 * start, which records the controller so closeLists can tear it down, and most then wait in loaded
 * until the adapter is set and the progress dialog has closed. Rows are read through the adapter
 * rather than the on-screen children, and alerts are picked out of Robolectric's shown dialogs by
 * their neutral OK button. The tests cover row figures, filtering, header sorting, manual and
 * periodic refresh, polling across a pause, opening an account, and the error alerts that restart
 * the list.
 */
package com.ralvedor.hpi.options.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.ralvedor.hpi.options.AppTestBase;
import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.network.SyncFetcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The account list as the app reaches it: bob logs in, and the list starts from the login's Intent.
 * Bob's books hold spot positions so that gearing ratio and available fund order the accounts differently:
 * ratio B20003 (0) < B20001 < B20002, fund B20003 < B20002 < B20001.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountListActivityTest extends AppTestBase {

	/**
	 * Credentials in the query-string form the server takes, with the password run through
	 * AppUtils.encryptPassword; buyGold appends the account as "&acc=".
	 */
	private static final String BOB = "id=bob&pwd=" + AppUtils.encryptPassword("silver31");
	/**
	 * Every controller built by start goes here, in build order, so tests can reach a controller
	 * by index and closeLists can end each one.
	 */
	private final List<ActivityController<AccountListActivity>> started = new ArrayList<>();

	@Before
	public void bookPositions() throws IOException {
		server.setWalking(false);
		// 1000 oz on B20001, 100 oz on B20002 and nothing on B20003 produce the two orderings in
		// the class comment; later tests also rely on B20001 and B20002 each starting with one
		// spot position.
		buyGold("B20001", 1000);
		buyGold("B20002", 100);
	}

	/** Pausing stops each list's polling, which would otherwise outlive the test. */
	@After
	public void closeLists() {
		for (ActivityController<AccountListActivity> c : started) {
			// The calls follow the activity lifecycle in order, from resumed down to destroyed.
			c.pause().stop().destroy();
		}
	}

	/** A spot market order on the live book. */
	private void buyGold(String account, int ounces) throws IOException {
		bookSpot(BOB + "&acc=" + account, "Buy", ounces);
	}

	private AccountListActivity start(Intent intent) {
		// setup() takes the activity through create, start and resume, so the list begins loading
		// at once; the controller is stored before its activity is returned.
		started.add(Robolectric.buildActivity(AccountListActivity.class, intent).setup());
		return started.get(started.size() - 1).get();
	}

	private static AccountListActivity loaded(AccountListActivity list) {
		// An adapter alone is not enough, because the load counts as finished only once its
		// progress dialog has closed too.
		waitUntil(() -> list.listView.getAdapter() != null && !list.progressDialog.isShowing());
		return list;
	}

	private static String cell(AccountListActivity list, int row, int id) {
		// getView with a null convert view builds a fresh row for that position, so a cell can be
		// read whether or not the row is laid out on screen.
		return ((TextView) list.listView.getAdapter().getView(row, null, list.listView).findViewById(id)).getText().toString();
	}

	private static String codes(AccountListActivity list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.listView.getAdapter().getCount(); i++) {
			// The codes come in adapter order and are joined by single spaces, e.g. "B20001 B20002
			// B20003", with no leading space.
			s.append(i == 0 ? "" : " ").append(cell(list, i, R.id.account_code));
		}
		return s.toString();
	}

	/** The list's own request and its sync may both fail, each with its alert: the alerts with an OK button. */
	private static List<AlertDialog> alerts() {
		List<AlertDialog> alerts = new ArrayList<>();
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is itself an AlertDialog, but it has no neutral button, so the null
			// check keeps the loading spinner out of the list.
			if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEUTRAL) != null) {
				alerts.add((AlertDialog) d);
			}
		}
		return alerts;
	}

	/** The alerts' messages, sorted and joined by spaces. */
	private static String messages() {
		List<String> messages = new ArrayList<>();
		for (AlertDialog alert : alerts()) {
			messages.add(shadowOf(alert).getMessage().toString());
		}
		// Natural order makes the result independent of which failure arrives first: "Connection
		// error (102)" sorts before "Connection error (109)".
		messages.sort(null);
		return String.join(" ", messages);
	}

	private static String alert(AccountListActivity list) {
		waitUntil(() -> !alerts().isEmpty());
		assertFalse(list.progressDialog.isShowing());
		// Once any alert shows, the spinner must already be closed, and only the first alert's
		// message is returned.
		return shadowOf(alerts().get(0)).getMessage().toString();
	}

	private static void pressOk() {
		for (AlertDialog alert : alerts()) {
			alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		}
		// Idling the main looper runs the work the OK clicks post, such as finishing and
		// restarting the list, before the caller checks it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void showsEachAccountWithItsFigures() {
		AccountListActivity list = loaded(start(logIn("bob", "silver31")));
		assertEquals("B20001 B20002 B20003", codes(list));
		// Index 2 is B20003 because the initial order is by code; holding no positions, it shows a
		// zero ratio and zero option and spot counts.
		String[] b20003 = {"B20003", "Bob Lee Junior", "0.00%", "2,000.00", "0", "0"};
		int[] ids = {R.id.account_code, R.id.customer_name, R.id.gearing_ratio, R.id.available_fund, R.id.option_count, R.id.spot_count};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(b20003[i], cell(list, 2, ids[i]));
		}
		assertEquals("1", cell(list, 0, R.id.spot_count));
		// B20001's 1000 oz give one spot position and a ratio whose pattern allows 100.00% up to
		// 199.99%.
		assertTrue(cell(list, 0, R.id.gearing_ratio).matches("1\\d\\d\\.\\d\\d%"));
	}

	@Test
	public void searchBoxFiltersAccounts() {
		AccountListActivity list = loaded(start(logIn("bob", "silver31")));
		list.searchingEditText.setText("trust");
		// The filter runs on the main looper, so it must idle before the rows are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("B20002", codes(list));
	}

	@Test
	public void headersSortAscendingThenDescending() {
		AccountListActivity list = loaded(start(logIn("bob", "silver31")));
		// The first tap on a header sorts ascending and a second tap on the same header reverses
		// it; switching headers starts ascending again.
		tap(list.findViewById(R.id.sorting_gearing_ratio));
		assertEquals("B20003 B20001 B20002", codes(list));
		tap(list.findViewById(R.id.sorting_gearing_ratio));
		assertEquals("B20002 B20001 B20003", codes(list));
		tap(list.findViewById(R.id.sorting_available_fund));
		assertEquals("B20003 B20002 B20001", codes(list));
		tap(list.findViewById(R.id.sorting_available_fund));
		assertEquals("B20001 B20002 B20003", codes(list));
	}

	@Test
	public void refreshButtonReloadsAccounts() throws IOException {
		AccountListActivity list = loaded(start(logIn("bob", "silver31")));
		// Row 1 is B20002, which holds one spot position until this second order, so its count
		// reads "2" only after a reload.
		buyGold("B20002", 100);
		tap(list.findViewById(R.id.account_list_refresh_list_background));
		waitUntil(() -> cell(list, 1, R.id.spot_count).equals("2") && !list.progressDialog.isShowing());
	}

	@Test
	public void periodicRefreshReloadsAccounts() throws IOException {
		// The list's sync reply sets the polling period in seconds.
		server.setRefreshSeconds(1);
		// No tap is made here, so only the polling can bring the new count.
		AccountListActivity list = loaded(start(logIn("bob", "silver31")));
		buyGold("B20002", 100);
		waitUntil(() -> cell(list, 1, R.id.spot_count).equals("2"));
	}

	@Test
	public void syncReplyWhilePausedLeavesPollingToResume() throws IOException {
		server.setRefreshSeconds(1);
		AccountListActivity list = loaded(start(logIn("bob", "silver31")));
		// Index 0 is this test's only controller.
		started.get(0).pause();
		// A sync fetch still under way at the pause answers now.
		new SyncFetcher(list, list.getApplicationContext(), list.accountInformation.getUserId(), list.accountInformation.getEncryptedPassword(),
				"en", "", true).run();
		buyGold("B20002", 100);
		// 2.5 seconds spans two full one-second periods, so a poll restarted by the paused reply
		// would have shown the new count before the assertion below.
		long end = System.currentTimeMillis() + 2500;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals("1", cell(list, 1, R.id.spot_count));
		// Resuming restarts the polling, which then picks up the second position.
		started.get(0).resume();
		waitUntil(() -> cell(list, 1, R.id.spot_count).equals("2"));
	}

	@Test
	public void tappingAccountOpensMainScreenForIt() {
		AccountListActivity list = loaded(start(logIn("bob", "silver31")));
		// Position 1 is B20002 in the default code order.
		list.listView.performItemClick(null, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
		// The chosen account travels to the main screen as the parcelable extra
		// "account_information".
		assertEquals("B20002", ((AccountInformation) next.getParcelableExtra("account_information")).getAccount().getAccountCode());
		assertTrue(list.isFinishing());
	}

	@Test
	public void connectionErrorDialogRestartsList() throws IOException {
		Intent fromLogin = logIn("bob", "silver31");
		// The login has already succeeded, so only the list's own requests go to the port from
		// deadPort() and fail to connect.
		Endpoints.liveBaseUrl = "http://127.0.0.1:" + deadPort() + "/live/";
		AccountListActivity list = start(fromLogin);
		// Either failure can show first, so only the common prefix of both codes is checked.
		assertTrue(alert(list).startsWith("Connection error (10"));
		// The list's request and its sync each fail, and each failure shows one alert.
		waitUntil(() -> messages().contains("(102)") && messages().contains("(109)"));
		assertEquals("Connection error (102) Connection error (109)", messages());
		// OK is pressed on both alerts; the list then finishes and starts a fresh
		// AccountListActivity.
		pressOk();
		assertTrue(list.isFinishing());
		// The restarted list has no extra: it reads the account from the preferences.
		Endpoints.liveBaseUrl = server.getLiveBaseUrl();
		// The live URL is restored first so that the restarted list loads all three accounts.
		assertEquals("B20001 B20002 B20003", codes(loaded(start(shadowOf(list).getNextStartedActivity()))));
	}

	@Test
	public void failingServerShowsTheListAndSyncCodes() {
		Intent fromLogin = logIn("bob", "silver31");
		// Both endpoints answer 503, and both codes must appear among the alerts.
		server.setStatus("AccountList", 503);
		server.setStatus("Sync", 503);
		start(fromLogin);
		waitUntil(() -> messages().contains("(102)") && messages().contains("(109)"));
	}

	@Test
	public void serverMessageDialogRestartsList() throws IOException {
		Intent fromLogin = logIn("bob", "silver31");
		// The password changes after the login Intent was built, so the list still sends the old
		// credentials and the server answers with a message.
		changePasswordElsewhere("bob", "silver31", "other");
		AccountListActivity list = start(fromLogin);
		assertEquals("Invalid user ID or password.", alert(list));
		// The message stays up until OK; only OK restarts the list.
		assertNull(shadowOf(list).peekNextStartedActivity());
		pressOk();
		assertTrue(list.isFinishing());
		// The restart targets AccountListActivity itself, not the login screen.
		assertEquals(AccountListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
