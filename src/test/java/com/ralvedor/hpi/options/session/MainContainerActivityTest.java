/*
 * Drives MainContainerActivity under Robolectric against the inherited server: first and later
 * starts with the product list kept in the app's "productData.db", drawer navigation with its back
 * stack and badges, the return to the account list, the top menu spinners, the account summary and
 * the text pages. Positions are booked through server requests before the screen starts, and the
 * summary's figures are checked against the same server's OpenTrade XML, cut into its "last" and
 * "existing" sections. Error tests make the server fail in several ways (stopped, dropping
 * connections, changed password, HTTP 503) and look for the matching alert among the shown
 * dialogs. Helpers read views, drawer rows and the product database directly instead of going
 * through the screen's own code.
 */
package com.ralvedor.hpi.options.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ScreenType;
import com.ralvedor.hpi.options.session.data.products.store.ProductDetail;
import com.ralvedor.hpi.options.session.data.products.store.ProductDao;
import com.ralvedor.hpi.options.session.trading.option.TradingOptionFragment;
import com.ralvedor.hpi.options.session.trading.spot.TradingSpotFragment;
import com.ralvedor.hpi.options.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The main screen: start-up, navigation drawer, top menu, account summary and the text pages. */
@RunWith(RobolectricTestRunner.class)
public class MainContainerActivityTest extends MainScreenSupport {

	/** Starts the main screen as the app does and waits until its "synchronizing" spinner closes. */
	private MainContainerActivity start(Intent intent) {
		MainContainerActivity main = startMain(intent);
		// The spinner shows while the screen synchronizes at start, so waiting for it keeps later
		// reads from racing the start-up load.
		waitUntil(() -> !main.progressDialog.isShowing());
		return main;
	}

	private static void back(MainContainerActivity main) {
		main.onBackPressed();
		// Back is delivered straight to the activity, then settle lets the fragment change and
		// drawer check finish.
		settle(main);
	}

	private static Fragment content(MainContainerActivity main) {
		// content_frame holds the fragment of the screen currently shown.
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static String text(MainContainerActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The label a spinner's list shows at the position. */
	private static String item(Spinner spinner, int position) {
		// The drop-down view gives the label for any position, not only the selected one.
		View row = spinner.getAdapter().getDropDownView(position, null, spinner);
		return ((TextView) row.findViewById(R.id.spinner_display_text)).getText().toString();
	}

	/** The title the top menu shows (its strategy slot). */
	private static String title(MainContainerActivity main) {
		Spinner strategy = (Spinner) main.findViewById(R.id.strategySpinner);
		// On these screens the strategy spinner carries the page title as its single item, so a
		// second item would mean a normal trading menu.
		assertEquals(1, strategy.getCount());
		return item(strategy, 0);
	}

	private static String badge(MainContainerActivity main, ScreenType screen) {
		ListView list = main.drawerItemList;
		// The drawer row is located by its ScreenType tag through menuModel, so reordering the
		// menu does not break the lookup.
		View row = list.getAdapter().getView(main.menuModel.indexOfTag(screen), null, list);
		return ((TextView) row.findViewById(R.id.totalCount)).getText().toString();
	}

	/** Gives alice two open options (a put and a call sold) and one open spot position. */
	private void openPositions() throws Exception {
		// LocalDate.toString gives ISO form, e.g. "2030-05-11", ten days after today, so the
		// options are still open.
		String expiry = LocalDate.now().plusDays(10).toString();
		sellOption("Put", 2600, expiry);
		sellOption("Call", 2700, expiry);
		bookSpot(ALICE, "Buy", 100);
	}

	/** Sells 100 oz of a gold option as DealSubmitter does: the premium and commission TradeRiskCalculator takes from the stand-in's quote. */
	private void sellOption(String strategy, int strike, String expiry) throws Exception {
		// The same order fields go to both the quote and the deal, so the deal matches what was
		// priced.
		String order = "&Currency=XAUUSD&CtrCCY=USD&Strategy=" + strategy + "&Direction=Sell&Strike=" + strike + "&Amount=100&ExDate=" + expiry;
		// The quote endpoint names the account "accCode", so only that key is renamed in the
		// credentials.
		String quote = post("OptionQuote", ALICE.replace("&acc=", "&accCode=") + order);
		// The premium is the original premium less the markup share, rounded to one decimal:
		// orgprem 12.34 with markup 0.05 gives 11.723, times 10 is 117.23, rounded to 117, so prem
		// is 11.7.
		double prem = Math.round(10 * Double.parseDouble(field(quote, "orgprem")) * (1 - Double.parseDouble(field(quote, "markup")))) / 10.0;
		// The commission is 1% of the premium with a floor of 50, to one decimal: prem 11.7 gives
		// 0.117, so 50.0 is charged; prem 6000 gives 60.0.
		double commission = Math.round(10 * Math.max(0.01 * prem, 50)) / 10.0;
		post("Deal", ALICE + order + "&Prem=" + prem + "&Commission=" + commission);
	}

	private static String field(String xml, String tag) {
		// Only the first element with that tag is read, and its text must hold no nested tags.
		Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
		// The tag name is the assertion message, so a missing field names itself in the failure.
		assertTrue(tag, m.find());
		return m.group(1);
	}

	private static SQLiteDatabase productStore() {
		// Mode 0 is Context.MODE_PRIVATE, and the app's own database file is opened so tests can
		// read and alter the stored products.
		return RuntimeEnvironment.getApplication().openOrCreateDatabase("productData.db", 0, null);
	}

	private static String storedGold(String column) {
		// The column name comes from the test, so it is concatenated; the gold Vanilla row is
		// selected by bound parameters, and the first row must exist.
		try (Cursor c = productStore().rawQuery("SELECT " + column + " FROM product WHERE underlying = ? AND strategy = ?", new String[] {"XAUUSD", "Vanilla"})) {
			assertTrue(c.moveToFirst());
			return c.getString(0);
		}
	}

	private static ProductDetail gold() {
		// The stored products are read through the app's own DAO, walking the group "Bullion",
		// then strategy "Vanilla", then underlying "XAUUSD".
		return (ProductDetail) new ProductDao(RuntimeEnvironment.getApplication()).loadAll().getGroups().get("Bullion")
				.getStrategyGroups().get("Vanilla").getDetails().get("XAUUSD");
	}

	@Test
	public void firstStartStoresProductsThenShowsTopMenuAndOptionTrading() {
		Intent intent = logIn("alice", "gold2650");
		// The store starts empty, so this start has to fetch products and store them.
		assertTrue(new ProductDao(RuntimeEnvironment.getApplication()).isEmpty());

		MainContainerActivity main = start(intent);

		// The gold product's cut time is present only if the fetched list was stored.
		assertEquals("15:00 Tokyo", gold().getCutTime());
		assertEquals("Alice Wong", text(main, R.id.customer_name));
		assertEquals("A10001", text(main, R.id.account_code));
		assertTrue(content(main) instanceof TradingOptionFragment);
		// The drawer's checked row follows the shown screen.
		assertEquals(main.menuModel.indexOfTag(ScreenType.TRADING_OPTION), main.drawerItemList.getCheckedItemPosition());
	}

	@Test
	public void laterStartsUseStoredProductsAndFetchStaleOnesAgain() {
		Intent intent = logIn("alice", "gold2650");
		start(intent);
		// The expiry list written by the first start, kept to compare with the one stored after
		// the refetch.
		String fresh = storedGold("stdexpiryDate");
		// Every row's timestamp is set to "kept"; a later store that rewrites rows replaces it,
		// which shows whether products were fetched again.
		productStore().execSQL("UPDATE product SET last_updated_date_time = ?", new Object[] {"kept"});

		// Products still current: the stored ones serve, none is fetched.
		assertTrue(content(start(intent)) instanceof TradingOptionFragment);
		assertEquals("kept", storedGold("last_updated_date_time"));

		// The stored 1D expiry is not after today's session: the list is fetched and stored again.
		productStore().execSQL("UPDATE product SET stdexpiryDate = ?", new Object[] {"2020-01-02,2020-01-08,2020-01-15,2020-02-01,2020-03-01,2020-04-01"});
		// These dates lie before today, so the stored list counts as stale and this start fetches
		// again.
		MainContainerActivity main = start(intent);
		assertTrue(content(main) instanceof TradingOptionFragment);
		// The refetch writes back the same expiry list the first start stored, and the "kept" mark
		// is gone.
		assertEquals(fresh, storedGold("stdexpiryDate"));
		assertNotEquals("kept", storedGold("last_updated_date_time"));
	}

	@Test
	public void drawerOpensClosesOpensEachTradingScreenAndBackWalksBack() {
		MainContainerActivity main = start(logIn("alice", "gold2650"));
		tap(main.findViewById(R.id.navDrawerButton));
		// settle lets the drawer finish opening before its state is read.
		settle(main);
		assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
		tap(main.findViewById(R.id.close_navigation_drawer_button));
		settle(main);
		assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));

		openRow(main, ScreenType.TRADING_SPOT);
		assertTrue(content(main) instanceof TradingSpotFragment);
		// About us and then Disclaimer are pushed after Trading spot, so the two backs below
		// unwind to About us and then Trading spot.
		openRow(main, ScreenType.ABOUT_US);
		openRow(main, ScreenType.DISCLAIMER);
		assertTrue(content(main) instanceof DisclaimerFragment);

		back(main);
		assertTrue(content(main) instanceof AboutUsFragment);
		assertEquals(main.menuModel.indexOfTag(ScreenType.ABOUT_US), main.drawerItemList.getCheckedItemPosition());
		back(main);
		assertTrue(content(main) instanceof TradingSpotFragment);
		assertEquals(main.menuModel.indexOfTag(ScreenType.TRADING_SPOT), main.drawerItemList.getCheckedItemPosition());

		openRow(main, ScreenType.TRADING_OPTION);
		assertTrue(content(main) instanceof TradingOptionFragment);
	}

	@Test
	public void drawerBadgesCarryTheOpenOptionAndSpotCounts() throws Exception {
		openPositions();
		MainContainerActivity main = start(logIn("alice", "gold2650"));
		// Badges fill in after the screen's asynchronous loads, so the test waits for the option
		// count of 2: the sold put and call.
		waitUntil(() -> badge(main, ScreenType.TRADING_OPTION).equals("2"));
		assertEquals("1", badge(main, ScreenType.TRADING_SPOT));

		// The spot screen reports the counts it loads as well.
		bookSpot(ALICE, "Buy", 100);
		bookSpot(ALICE, "Buy", 100);
		openRow(main, ScreenType.TRADING_SPOT);
		// One position from openPositions plus the two just booked makes 3.
		waitUntil(() -> badge(main, ScreenType.TRADING_SPOT).equals("3"));
		assertEquals("2", badge(main, ScreenType.TRADING_OPTION));
	}

	@Test
	public void severalAccountsUserReturnsToTheAccountListFromTheDrawer() {
		// This login has three accounts, so it starts at the account list, not the main screen.
		ActivityController<AccountListActivity> accounts = Robolectric.buildActivity(AccountListActivity.class, logIn("bob", "silver31")).setup();
		ListView list = (ListView) accounts.get().findViewById(R.id.account_List);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Position 1 is B20002 in the list's code order.
		list.performItemClick(null, 1, 1);
		// The list is ended before the main screen starts, so only one activity is live.
		accounts.pause().stop().destroy();
		MainContainerActivity main = start(shadowOf(accounts.get()).getNextStartedActivity());
		assertEquals("B20002", text(main, R.id.account_code));

		// The account list row starts a new AccountListActivity and finishes the main screen.
		openRow(main, ScreenType.ACCOUNT_LIST);

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AccountListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
		ActivityController<AccountListActivity> again = Robolectric.buildActivity(AccountListActivity.class, next).setup();
		ListView rows = (ListView) again.get().findViewById(R.id.account_List);
		// The restarted list still loads all three accounts.
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		again.pause().stop().destroy();
	}

	@Test
	public void topMenuListsStoredProductsAndATenorChoiceReachesOptionTrading() {
		MainContainerActivity main = start(logIn("alice", "gold2650"));
		Spinner strategy = (Spinner) main.findViewById(R.id.strategySpinner);
		Spinner underlying = (Spinner) main.findViewById(R.id.underlyingSpinner);
		Spinner tenor = (Spinner) main.findViewById(R.id.tenorSpinner);
		// The strategy starts on Vanilla, with two underlyings and six tenors, gold first and
		// silver second.
		assertEquals("Vanilla", item(strategy, strategy.getSelectedItemPosition()));
		assertEquals(2, underlying.getCount());
		assertEquals("XAUUSD", item(underlying, 0));
		assertEquals("XAGUSD", item(underlying, 1));
		assertEquals(6, tenor.getCount());
		assertEquals("1 day", item(tenor, 0));
		assertEquals("2 weeks", item(tenor, 2));
		assertEquals("1 month", item(tenor, 3));
		assertTrue(tenor.isEnabled());

		// Position 3 is "1 month", whose tenor map key is "1M"; the expiry line then shows that
		// date followed by the gold cut time.
		tenor.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();

		ProductDetail gold = gold();
		assertEquals(gold.getTenorMap().get("1M") + " " + gold.getCutTime(), text(main, R.id.expiry_day_time));
	}

	@Test
	public void accountSummaryShowsTheServersLastAndExistingFigures() throws Exception {
		server.setWalking(false);
		openPositions();
		// The server keeps the session's first figures as "last"; a price move changes the existing ones.
		String reply = post("OpenTrade", ALICE);
		server.setPrice("XAUUSD", 2700);
		String now = post("OpenTrade", ALICE);
		// The history section runs to the end of the reply, while the current section is cut off
		// before it, so field() reads each figure from the right section.
		String last = reply.substring(reply.indexOf("<MargindetailHistory>"));
		String existing = now.substring(now.indexOf("<Margindetail>"), now.indexOf("<MargindetailHistory>"));
		// The two sets must differ, or the test could not tell the "last" column from the
		// "existing" one.
		assertNotEquals(field(last, "unRealPnL"), field(existing, "unRealPnL"));

		MainContainerActivity main = start(logIn("alice", "gold2650"));
		openRow(main, ScreenType.ACCOUNT_SUMMARY);
		assertEquals("Account summary", title(main));
		waitUntil(() -> text(main, R.id.last_update).length() > 0);

		// The tags and both id arrays run in the same order, so index i pairs one field with its
		// two views.
		String[] tags = {"currBal", "penditmes", "unRealPnL", "avaMargin", "equity", "CutMargin"};
		int[] lastIds = {R.id.account_balance_last_value, R.id.locked_in_last_value, R.id.floating_pnl_last_value,
				R.id.available_fund_last_value, R.id.net_equity_last_value, R.id.min_requirement_last_value};
		int[] existingIds = {R.id.account_balance_existing_value, R.id.locked_in_existing_value, R.id.floating_pnl_existing_value,
				R.id.available_fund_existing_value, R.id.net_equity_existing_value, R.id.min_requirement_existing_value};
		for (int i = 0; i < tags.length; i++) {
			// Each amount is expected as AppUtils.formatAmount with two decimals, and the tag
			// names which figure failed.
			assertEquals(tags[i], AppUtils.formatAmount(Double.parseDouble(field(last, tags[i])), 2, true), text(main, lastIds[i]));
			assertEquals(tags[i], AppUtils.formatAmount(Double.parseDouble(field(existing, tags[i])), 2, true), text(main, existingIds[i]));
		}
		// The gearing ratio is formatted with formatNumber rather than formatAmount.
		assertEquals(AppUtils.formatNumber(Double.parseDouble(field(last, "marginLvTraded"))), text(main, R.id.gearing_ratio_last_value));
		assertEquals(AppUtils.formatNumber(Double.parseDouble(field(existing, "marginLvTraded"))), text(main, R.id.gearing_ratio_existing_value));
		assertTrue(text(main, R.id.last_update).matches("Last update at: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	/** The showing dialog whose message starts with the text, or null. */
	private static AlertDialog dialog(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is an AlertDialog, so it is excluded by type; String.valueOf turns a
			// missing message into "null", which keeps startsWith from throwing.
			if (d instanceof AlertDialog && d.isShowing() && !(d instanceof ProgressDialog)
					&& String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(text)) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void accountSummaryConnectionErrorRetriesAndLoadsAgain() throws Exception {
		MainContainerActivity main = start(logIn("alice", "gold2650"));
		// The port is kept so a new server can take the same address the app still uses.
		int port = server.getHttpPort();
		server.stop();
		openRow(main, ScreenType.ACCOUNT_SUMMARY);
		waitUntil(() -> dialog("Connection error") != null);

		// Starting a server on the old port means the retry reaches it with no change to
		// Endpoints.
		server = new StandInServer(port, 0);
		server.start();
		// OK on the connection alert retries the summary request.
		dialog("Connection error").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(content(main) instanceof AccountSummaryFragment);
		waitUntil(() -> text(main, R.id.last_update).length() > 0);
		// The retry loads the summary from the restarted server.
		assertEquals("100,000.00", text(main, R.id.account_balance_existing_value));
	}

	@Test
	public void accountSummaryReportsADroppedConnection() throws Exception {
		MainContainerActivity main = start(logIn("alice", "gold2650"));
		try (ServerSocket dropping = droppingServer()) {
			// Only the summary request goes to this socket; the main screen has already finished
			// its start-up sync.
			Endpoints.liveBaseUrl = "http://127.0.0.1:" + dropping.getLocalPort() + "/live/";
			openRow(main, ScreenType.ACCOUNT_SUMMARY);
			// The message carries the host and port of the socket that gave no reply.
			waitUntil(() -> dialog("127.0.0.1:" + dropping.getLocalPort() + " failed to respond") != null);
		}
		// After the error the summary's spinner must be closed.
		assertFalse(((AccountSummaryFragment) content(main)).progressDialog.isShowing());
	}

	@Test
	public void accountSummaryShowsTheServersMessage() throws Exception {
		MainContainerActivity main = start(logIn("alice", "gold2650"));
		// The password changes after start-up, so the summary request is refused and the server's
		// message is shown.
		changePasswordElsewhere("alice", "gold2650", "other");
		openRow(main, ScreenType.ACCOUNT_SUMMARY);
		waitUntil(() -> dialog("Invalid user ID or password.") != null);
		assertFalse(((AccountSummaryFragment) content(main)).progressDialog.isShowing());
	}

	@Test
	public void productListServerErrorShowsItsCode() {
		Intent intent = logIn("alice", "gold2650");
		server.setStatus("ProductList", 503);
		// startMain is used without waiting for the spinner; the test waits for the error alert
		// instead.
		startMain(intent);
		waitUntil(() -> dialog("Connection error (103)") != null);
	}

	@Test
	public void accountSummaryServerErrorShowsItsCodeAndTheSyncStillEnds() {
		MainContainerActivity main = start(logIn("alice", "gold2650"));
		server.setStatus("OpenTrade", 503);
		openRow(main, ScreenType.ACCOUNT_SUMMARY);
		// The alert with code 104 and a filled last-update line must both appear, so the failed
		// summary request does not stop the sync from ending.
		waitUntil(() -> dialog("Connection error (104)") != null && text(main, R.id.last_update).length() > 0);
	}

	@Test
	public void instructionDisclaimerAndAboutUsShowTheirTextUnderTheirTitle() {
		MainContainerActivity main = start(logIn("alice", "gold2650"));
		// The four arrays run in parallel, one entry per text page.
		ScreenType[] screens = {ScreenType.TRADING_INSTRUCTION, ScreenType.DISCLAIMER, ScreenType.ABOUT_US};
		String[] titles = {"Trading instructions", "Disclaimer", "About us"};
		int[] views = {R.id.trading_instruction_webView, R.id.disclaimer_webView, R.id.about_us_webView};
		int[] texts = {R.string.trading_instruction_text, R.string.disclaimer_text, R.string.about_us_text};
		for (int i = 0; i < screens.length; i++) {
			openRow(main, screens[i]);
			assertEquals(titles[i], title(main));
			// The WebView shadow keeps the data last loaded into the view, which must contain the
			// page's string resource.
			String page = shadowOf((WebView) main.findViewById(views[i])).getLastLoadData().data;
			assertTrue(titles[i], page.contains(main.getString(texts[i])));
		}
	}
}
