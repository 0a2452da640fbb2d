package com.ralvedor.hpi.options.session.trading.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.ScreenType;
import com.ralvedor.hpi.options.session.MainContainerActivity;
import com.ralvedor.hpi.options.session.MainScreenSupport;
import com.ralvedor.hpi.options.session.menu.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The spot trading screen, reached as the app reaches it: log in, the main screen from the login's
 * Intent, then the drawer's spot row. Everything talks to the stand-in server and its spot feed.
 */
@RunWith(RobolectricTestRunner.class)
public class TradingSpotFragmentTest extends MainScreenSupport {

	private MainContainerActivity main;
	private TradingSpotFragment f;
	/** Runs once the main screen is up, just before the spot row is chosen. */
	private Runnable beforeSpot = () -> { };

	private void openSpot(String user, String password) {
		main = startMain(logIn(user, password));
		waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_top_menu) != null);
		beforeSpot.run();
		openRow(main, ScreenType.TRADING_SPOT);
		f = (TradingSpotFragment) main.getSupportFragmentManager().findFragmentByTag(ScreenType.TRADING_SPOT.toString());
	}

	private int rowOf(ScreenType type) {
		ListView drawer = main.findViewById(R.id.left_drawer_item_list);
		int row = 0;
		while (((MenuItem) drawer.getAdapter().getItem(row)).getTag() != type) {
			row++;
		}
		return row;
	}

	/** Opens the screen and waits for the first price: the spinner is gone and bid/ask are shown. */
	private void openLoaded(String user, String password) {
		openSpot(user, password);
		waitUntil(() -> f.loadingDialog != null && !f.loadingDialog.isShowing() && f.bidValue.getText().length() > 0);
	}

	/** Runs the clock and draws the window, so the panel's animations run to their end. */
	private void settle() {
		View root = main.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			root.draw(canvas);
		}
	}

	private static String money(double v) {
		return AppUtils.formatAmount(v, 2, true);
	}

	private TextView requestButton() {
		return f.getView().findViewById(R.id.request_button);
	}

	/**
	 * Chooses the amount at the given row of the amount list, as a scroll would: the row comes to the
	 * top, then the scroll comes to rest, which reports the row (the list's onScroll reports it before
	 * recording it, so only the rest gives the estimate the row's amount).
	 */
	private void chooseAmount(int row) {
		ListView amounts = f.getView().findViewById(R.id.spot_investment_amount_scrollable_listView);
		waitUntil(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() > row);
		amounts.setSelection(row);
		settle();
		((android.widget.AbsListView.OnScrollListener) amounts).onScrollStateChanged(amounts, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Slides the bar to its end and lets go. */
	private void slide() {
		SeekBar bar = f.getView().findViewById(R.id.slide_to_trade_seek_bar);
		bar.setProgress(100);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	private void buy(int amountRow) {
		tap(f.buyBackground);
		chooseAmount(amountRow);
		tap(requestButton());
		assertTrue(f.slideShown);
		slide();
	}

	private AlertDialog waitForAlert(String message) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(message));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// ---- jobs ----

	@Test
	public void screenLoadsFiguresAndRefreshesPositionsEverySyncInterval() throws Exception {
		server.setWalking(false);
		server.setRefreshSeconds(1);
		bookSpot(ALICE, "Buy", 200);
		openLoaded("alice", "gold2650");
		assertEquals(View.VISIBLE, f.spotBar.getVisibility());
		assertEquals("1", f.buyCount.getText().toString());
		// The fund less the 53.00 commission of the 200 oz bought at 2650.25.
		assertEquals(money(99947), f.accountBalanceValue.getText().toString());
		assertEquals("200 " + f.getString(R.string.oz), ((TextView) f.getView().findViewById(R.id.existing_delta_value)).getText().toString());
		// A price tick recomputes the existing gearing ratio: the equity over the margin, as the server's.
		server.setPrice("XAUUSD", 2660);
		waitUntil(() -> "2660.25".equals(f.askValue.getText().toString()));
		double level = Double.parseDouble(post("OpenTrade", ALICE).replaceAll("(?s).*?<marginLvTraded>(.*?)</marginLvTraded>.*", "$1"));
		assertEquals(level, Double.parseDouble(f.existingGearingValue.getText().toString().replaceAll("[,%]", "")), level / 100);
		// An order booked elsewhere (another device) shows up at the next refresh.
		bookSpot(ALICE, "Sell", 100);
		waitUntil(() -> View.VISIBLE == f.sellCount.getVisibility() && "1".equals(f.sellCount.getText().toString()));
	}

	@Test
	public void aNewSyncIntervalReplacesThePollingAndPauseStopsIt() {
		server.setRefreshSeconds(1);
		openLoaded("alice", "gold2650");
		waitUntil(() -> (Integer) ReflectionHelpers.getField(f, "refreshIntervalSeconds") == 1);
		// Back from another screen the spot screen syncs again, and the sync brings another interval.
		server.setRefreshSeconds(600);
		openRow(main, ScreenType.ACCOUNT_SUMMARY);
		main.onBackPressed();
		waitUntil(() -> (Integer) ReflectionHelpers.getField(f, "refreshIntervalSeconds") == 600);
		started.get(0).pause();
		f.accountBalanceValue.setText("");
		long end = System.currentTimeMillis() + 3000;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals("", f.accountBalanceValue.getText().toString());
	}

	@Test
	public void existingDeltaIsNotAvailableWhenTheRiskReplyLeavesTheProductOut() throws Exception {
		// The risk reply lists only held contracts, and alice holds silver, not the screen's gold.
		server.setNreHeldOnly(true);
		String id = post("MarketOrder", ALICE + "&Currency=XAGUSD&Direction=Buy&Amount=5000").replaceAll("(?s).*<orderId>(.*)</orderId>.*", "$1");
		post("MarketOrderStatus", ALICE + "&orderId=" + id);
		post("MarketOrderStatus", ALICE + "&orderId=" + id);
		openLoaded("alice", "gold2650");
		assertEquals("N/A", ((TextView) f.getView().findViewById(R.id.existing_delta_value)).getText().toString());
	}

	@Test
	public void spotBarFollowsTheFeedAndStopsWhilePaused() {
		server.setWalking(false);
		openLoaded("alice", "gold2650");
		server.setPrice("XAUUSD", 2700);
		waitUntil(() -> "2700.25".equals(f.askValue.getText().toString()));
		assertEquals("2699.75", f.bidValue.getText().toString());
		assertTrue(f.spotBarLastUpdate.getText().toString().contains(":"));
		// The day's range widens to take in a price beyond it.
		server.setPrice("XAUUSD", 4000);
		waitUntil(() -> "4000.25".equals(f.askValue.getText().toString()));
		assertEquals(4000, ((com.ralvedor.hpi.options.session.data.sessions.contract.range.PriceRange)
				((com.ralvedor.hpi.options.session.data.sessions.contract.ContractSession) f.sessionMap.getEntries().get("XAUUSD")).getLegs().get("1D")).getMax(), 0.001);
		started.get(0).pause();
		server.setPrice("XAUUSD", 2800);
		long end = System.currentTimeMillis() + 2500;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals("4000.25", f.askValue.getText().toString());
		started.get(0).resume();
		waitUntil(() -> "2800.25".equals(f.askValue.getText().toString()));
	}

	@Test
	public void buyIsBookedAndRefreshesPositionsBalancesAndBadges() {
		openLoaded("alice", "gold2650");
		tap(f.buyBackground);
		chooseAmount(1);
		assertNotEquals(f.getString(R.string.no_data), f.newGearingValue.getText().toString());
		waitUntil(() -> f.newDeltaValue.getText().toString().equals("200 " + f.getString(R.string.oz)));
		tap(requestButton());
		slide();
		AlertDialog success = waitForAlert(f.getString(R.string.successful));
		success.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, f.accountInformation.getAccount().getSpotFwdBuyTrades().size());
		assertEquals("1", f.buyCount.getText().toString());
		assertNotEquals(money(100000), f.accountBalanceValue.getText().toString());
		ListView drawer = main.findViewById(R.id.left_drawer_item_list);
		waitUntil(() -> ((MenuItem) drawer.getAdapter().getItem(rowOf(ScreenType.TRADING_SPOT))).getTotalCount() == 1);
	}

	@Test
	public void ordersTheMarginCannotCarryAreRefusedOrRejected() {
		server.setWalking(false);
		openLoaded("alice", "gold2650");
		// 1000 oz needs more margin than the fund: the estimate refuses it before any request.
		tap(f.buyBackground);
		chooseAmount(9);
		tap(requestButton());
		assertFalse(f.slideShown);
		assertEquals(f.getString(R.string.trade_margin_error) + " (131)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// 700 oz passes, but the price jumps before the dealer fills it, and the dealer rejects it.
		chooseAmount(6);
		tap(requestButton());
		slide();
		server.setPrice("XAUUSD", 3000);
		waitForAlert(f.getString(R.string.rejected)).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(f.submitting);
		assertEquals(0, f.accountInformation.getAccount().getSpotFwdBuyTrades().size());
	}

	@Test
	public void slideEndsOnCancelOrWhenTheCountdownRunsOut() {
		openLoaded("alice", "gold2650");
		tap(f.buyBackground);
		chooseAmount(0);
		tap(requestButton());
		assertTrue(f.slideShown);
		tap(f.getView().findViewById(R.id.button_cancel));
		assertFalse(f.slideShown);
		assertEquals(f.getString(R.string.request_trade), requestButton().getText().toString());
		tap(requestButton());
		assertTrue(f.slideShown);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertFalse(f.slideShown);
		assertNull(f.getView().findViewById(R.id.slide_to_trade));
		assertEquals(f.getString(R.string.request_trade), requestButton().getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void openPositionsPanelSwitchesListsAndSettlesAPosition() throws Exception {
		bookSpot(ALICE, "Sell", 100);
		bookSpot(ALICE, "Buy", 300);
		openLoaded("alice", "gold2650");
		waitUntil(() -> f.openPositionsList.getAdapter() != null && f.openPositionsList.getAdapter().getCount() == 1);
		// A drag of the header opens the panel, and it stays open with its rows on screen.
		drag(f.openButton, 200);
		Rect shown = new Rect();
		assertTrue(f.openPositionsList.getChildAt(0).getGlobalVisibleRect(shown) && shown.height() > 0);
		// The opposite drag closes it.
		drag(f.openButton, -200);
		assertEquals(f.hiddenTop, ((RelativeLayout.LayoutParams) f.openPositionsView.getLayoutParams()).topMargin);
		drag(f.openButton, 200);
		// The sell list is shown first; the buy button switches to the buy positions.
		assertEquals(-100, ((com.ralvedor.hpi.options.session.data.accountinformation.account.TradeDetail) f.openPositionsList.getAdapter().getItem(0)).getAmountCcy1(), 0.001);
		tap(f.getView().findViewById(R.id.open_positions_of_buy_button));
		assertEquals(300, ((com.ralvedor.hpi.options.session.data.accountinformation.account.TradeDetail) f.openPositionsList.getAdapter().getItem(0)).getAmountCcy1(), 0.001);
		// Choosing the position offers the settle request, which closes it the same way as a trade.
		f.openPositionsList.performItemClick(f.openPositionsList.getChildAt(0), 0, 0);
		assertEquals(f.getString(R.string.settle_request), requestButton().getText().toString());
		settle();
		assertTrue(requestButton().getGlobalVisibleRect(shown) && shown.height() > 0);
		tap(requestButton());
		assertEquals(f.getString(R.string.request_settle), requestButton().getText().toString());
		tap(requestButton());
		assertTrue(f.slideShown);
		slide();
		waitForAlert(f.getString(R.string.successful)).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, f.accountInformation.getAccount().getSpotFwdBuyTrades().size());
		assertEquals(1, f.accountInformation.getAccount().getSpotFwdSellTrades().size());
	}

	@Test
	public void staleLoginAsksForThePasswordAndAWrongOneRefusesTheOrder() {
		openLoaded("alice", "gold2650");
		f.accountInformation.setLastUpdatedDateTime("2000-01-01 00:00:00");
		tap(f.buyBackground);
		chooseAmount(0);
		tap(requestButton());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(f.getString(R.string.encryptedPassword), shadowOf(ask).getTitle().toString());
		findEdit(ask.getWindow().getDecorView()).setText("wrong");
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForAlert("Invalid user ID or password");
		assertFalse(f.slideShown);
		// The right password lets the order go on to the slider.
		tap(requestButton());
		ask = ShadowAlertDialog.getLatestAlertDialog();
		findEdit(ask.getWindow().getDecorView()).setText("gold2650");
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> f.slideShown);
	}

	// ---- error paths ----

	@Test
	public void connectionErrorShowsItsCodeAndOkReopensTheScreen() {
		openLoaded("alice", "gold2650");
		server.stop();
		buy(0);
		AlertDialog error = waitForAlert(AppUtils.getConnectionErrorMessage(f.getString(R.string.connection_error),
				com.ralvedor.hpi.options.constants.ErrorCode.SubmitMarketOrder.getCode()));
		assertFalse(f.submitting);
		TradingSpotFragment before = f;
		error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(before, main.getSupportFragmentManager().findFragmentByTag(ScreenType.TRADING_SPOT.toString()));
	}

	@Test
	public void orderAndStatusServerErrorsShowTheirCodes() {
		// A failing status check first, then a failing order, each on a fresh screen.
		for (String endpoint : new String[] {"MarketOrderStatus", "MarketOrder"}) {
			openLoaded("alice", "gold2650");
			server.setStatus(endpoint, 503);
			buy(0);
			waitForAlert(AppUtils.getConnectionErrorMessage(f.getString(R.string.connection_error), endpoint.equals("MarketOrder")
					? com.ralvedor.hpi.options.constants.ErrorCode.SubmitMarketOrder.getCode()
					: com.ralvedor.hpi.options.constants.ErrorCode.GetMarketOrderStatus.getCode()));
		}
	}

	@Test
	public void highLowServerErrorShowsItsCode() {
		beforeSpot = () -> server.setStatus("HighLow", 503);
		openSpot("alice", "gold2650");
		waitForAlert(AppUtils.getConnectionErrorMessage(main.getString(R.string.connection_error),
				com.ralvedor.hpi.options.constants.ErrorCode.GetHighLow.getCode()));
	}

	@Test
	public void riskDetailServerErrorShowsItsCodeAndTheScreenStillLoads() {
		beforeSpot = () -> server.setStatus("NreDetail", 503);
		openSpot("alice", "gold2650");
		waitForAlert(AppUtils.getConnectionErrorMessage(main.getString(R.string.connection_error),
				com.ralvedor.hpi.options.constants.ErrorCode.GetNreDetail.getCode()));
		waitUntil(() -> !f.loadingDialog.isShowing() && f.bidValue.getText().length() > 0);
	}

	@Test
	public void serverMessageIsShownAndEndsTheSubmission() throws Exception {
		openLoaded("alice", "gold2650");
		// The password is changed from another device: the server refuses the order with its message.
		changePasswordElsewhere("alice", "gold2650", "new1");
		buy(0);
		waitForAlert("Invalid user ID or password.");
		assertFalse(f.submitting);
		assertFalse(f.tradeDialog.isShowing());
	}

	@Test
	public void updateRequiredOffersTheUpdateLink() {
		beforeSpot = () -> server.setMinVersion("9.0");
		openSpot("alice", "gold2650");
		String message = main.getString(R.string.please_update_version);
		waitForAlert(message);
		// The main screen answers the same reply with its own dialog; the spot screen's one opens the link.
		Intent link = null;
		for (int i = 0; link == null && i < ShadowAlertDialog.getShownDialogs().size(); i++) {
			Dialog d = ShadowAlertDialog.getShownDialogs().get(i);
			if (d.isShowing() && shadowOf((AlertDialog) d).getMessage().toString().equals(message)) {
				((AlertDialog) d).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
					link = Intent.ACTION_VIEW.equals(next.getAction()) ? next : link;
				}
			}
		}
		assertEquals("market://details?id=com.ralvedor.hpi.options", link.getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void feedHostThatCannotConnectIsSkippedForTheNext() throws Exception {
		server.setWalking(false);
		String dead = "127.0.0.1:" + deadPort();
		beforeSpot = () -> AppUtils.getPreferences(main).edit().putString("spot_servers", dead + "," + server.getFeedServers()).commit();
		openLoaded("alice", "gold2650");
		server.setPrice("XAUUSD", 2700);
		waitUntil(() -> "2700.25".equals(f.askValue.getText().toString()));
	}

	@Test
	public void withNoFeedTheScreenShowsTheServersLastPrice() throws Exception {
		server.setWalking(false);
		String dead = "127.0.0.1:" + deadPort();
		beforeSpot = () -> AppUtils.getPreferences(main).edit().putString("spot_servers", dead).commit();
		openLoaded("alice", "gold2650");
		assertEquals("2650.25", f.askValue.getText().toString());
		server.setPrice("XAUUSD", 2700);
		long end = System.currentTimeMillis() + 2500;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals("2650.25", f.askValue.getText().toString());
	}

	// ---- helpers ----

	/** A vertical drag on the view by dy pixels. */
	private void drag(View v, int dy) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
		settle();
	}
}
