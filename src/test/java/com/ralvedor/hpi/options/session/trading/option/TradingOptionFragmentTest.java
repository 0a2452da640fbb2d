/*
 * Drives the option trading screen the way a user does: log in, let MainContainerActivity show it
 * as its default screen, then tap, scroll and slide. Tests go through quote requests, trades,
 * settlement and the open-positions panel while the test server changes prices, status codes, sync
 * intervals and passwords. open waits until the fragment has spot data, a strike list and a
 * balance. Later checks go through current, because OK on an alert can replace the fragment.
 * requestQuote waits for either the slide bar or an alert, and slide then drags the seek bar end
 * to end to trade. Other tests cover error codes in alerts, the tenor spinner locking during a
 * quote, and threads across pause, resume and destroy.
 */
package com.ralvedor.hpi.options.session.trading.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.constants.CallPutChoice;
import com.ralvedor.hpi.options.session.MainContainerActivity;
import com.ralvedor.hpi.options.session.MainScreenSupport;
import com.ralvedor.hpi.options.session.data.products.store.ProductDetail;
import com.ralvedor.hpi.options.session.data.products.store.ProductTypeGroup;
import com.ralvedor.hpi.options.session.data.products.store.StrategyGroup;
import com.ralvedor.hpi.options.session.data.sessions.contract.ContractSession;
import com.ralvedor.hpi.options.session.spotdata.SpotBarThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The option trading screen, reached as the app reaches it: log in as alice, then MainContainerActivity
 * shows it as its default screen. Runs against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TradingOptionFragmentTest extends MainScreenSupport {

	/**
	 * The container that open started.
	 */
	private MainContainerActivity main;
	/**
	 * The fragment as open first saw it; tests that reload the screen set it again from current.
	 */
	private TradingOptionFragment fragment;

	private void open() {
		main = startMain(logIn("alice", "gold2650"));
		// Spot data, the strike adapter and the balance all arrive later, so nothing touches the
		// screen before all three are there.
		waitUntil(() -> current() != null && current().hasSpotData && current().strikeList.getAdapter() != null
				&& text(R.id.account_balance_value).length() > 0);
		// Let the panel's opening animation end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		fragment = current();
	}

	private TradingOptionFragment current() {
		// Looked up by tag each time, so checks follow a reload that puts a new fragment in place.
		return (TradingOptionFragment) main.getSupportFragmentManager().findFragmentByTag("TRADING_OPTION");
	}

	private View view(int id) {
		return current().getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** The message of the alert on screen, progress dialogs aside. */
	private static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null for no dialog, a progress dialog or a dismissed alert, so waits end only on
		// an alert that is shown.
		return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	private static double strike(List items, int i) {
		// Each strike row is a map holding its price under the key strike.
		return (Double) ((Map) items.get(i)).get("strike");
	}

	/** Taps the request button and waits for the slide bar or an alert. */
	private void requestQuote() {
		tap(view(R.id.request_button));
		// Either outcome ends the wait, so callers check alert() to tell a quote from a refusal.
		waitUntil(() -> view(R.id.slide_to_trade) != null || alert() != null);
	}

	private void slide() {
		SeekBar bar = (SeekBar) view(R.id.slide_to_trade_seek_bar);
		long t = SystemClock.uptimeMillis();
		// The touch runs along the bar's middle: down at x 1, ten moves 20 ms apart up to the full
		// width, then up at the end.
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
		for (int i = 1; i <= 10; i++) {
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, bar.getWidth() * i / 10f, y, 0));
		}
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
		// The handler work queued by the release runs here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sells the put at the put list's current strike and waits for the position to show. */
	private void sellPut() {
		tap(view(R.id.put_deal_action_touch_area));
		requestQuote();
		assertNull(alert());
		slide();
		// The trade has landed once one put position is listed and the secondary progress dialog
		// is gone.
		waitUntil(() -> fragment.putPositions.size() == 1 && !fragment.secondaryProgressDialog.isShowing());
	}

	private Spinner tenorSpinner() {
		// The tenor spinner belongs to the top menu fragment, not to the trading screen.
		return (Spinner) main.getSupportFragmentManager().findFragmentById(R.id.content_top_menu).getView().findViewById(R.id.tenorSpinner);
	}

	@Test
	public void screenLoadsBalancesAndSelectionThenRefreshes() {
		// A one-second sync interval lets the refresh checked at the end happen within the wait.
		server.setRefreshSeconds(1);
		open();
		assertEquals("100,000.00", text(R.id.account_balance_value));
		assertEquals("100,000.00", text(R.id.available_fund_value));
		assertEquals("100,000.00", text(R.id.net_equity_value));
		assertEquals("0.00", text(R.id.min_requirement_value));
		assertEquals("0", text(R.id.lot_total_value));
		assertEquals("0.00", text(R.id.received_total_value));
		assertEquals(0, fragment.openPositionsList.getAdapter().getCount());
		// The top menu's product sets the screen's underlying, strategy, product and tenor.
		assertEquals("Bullion", fragment.underlying);
		assertEquals("XAUUSD", fragment.productCode);
		assertEquals("1D", fragment.tenor);
		assertTrue(text(R.id.expiry_day_time).endsWith(" 15:00 Tokyo"));
		// The open trades are loaded again every sync interval.
		((TextView) view(R.id.account_balance_value)).setText("");
		waitUntil(() -> text(R.id.account_balance_value).equals("100,000.00"));
	}

	@Test
	public void putAndCallAreasSelectTheirHalvesAndScrollingSetsTheDeal() {
		open();
		List all = fragment.strikes;
		// 21 strikes, with index 0 the highest.
		assertEquals(21, all.size());
		assertTrue(strike(all, 0) > strike(all, 20));
		tap(view(R.id.put_deal_action_touch_area));
		assertEquals(CallPutChoice.PUT, fragment.newDealDetail.getDealChoice());
		// The ladder runs from the highest strike down: puts get the lower half, from the middle on.
		assertEquals(11, fragment.strikeList.getAdapter().getCount());
		assertEquals(strike(all, 10), (Double) ((Map) fragment.strikeList.getAdapter().getItem(0)).get("strike"), 0);
		assertNotNull(view(R.id.request_button));
		// Row 4 of the put half is strike index 10 + 4 = 14, which becomes the deal's strike and
		// the spot bar's marker.
		fragment.strikeList.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(strike(all, 14), fragment.newDealDetail.getStrike(), 0);
		assertEquals(strike(all, 14), (Double) ReflectionHelpers.getField(fragment.spotBarThread, "markerPrice"), 0);
		fragment.investmentAmountList.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Amount row 2 sets a sale of 300, which counts as negative.
		assertEquals(-300, fragment.newDealDetail.getAmountCcy1(), 0);
		tap(view(R.id.call_deal_action_touch_area));
		assertEquals(CallPutChoice.CALL, fragment.newDealDetail.getDealChoice());
		assertEquals(11, fragment.strikeList.getAdapter().getCount());
		assertEquals(strike(all, 0), (Double) ((Map) fragment.strikeList.getAdapter().getItem(0)).get("strike"), 0);
	}

	@Test
	public void quoteShowsFiguresAndSlideSellsThePut() {
		open();
		tap(view(R.id.put_deal_action_touch_area));
		requestQuote();
		assertNull(alert());
		assertNotNull(view(R.id.slide_to_trade));
		assertFalse(text(R.id.premium).equals(current().getString(R.string.no_data)));
		assertTrue(text(R.id.expected_annualized_return).endsWith("%"));
		assertFalse(text(R.id.fund_required).equals(current().getString(R.string.no_data)));
		assertFalse(text(R.id.available_fund_after_trade).equals(current().getString(R.string.no_data)));
		// The quote fills the deal's amount, the amount quoted (a sale counts negative), not 0.
		assertEquals(-100, fragment.newDealDetail.getAmountCcy1(), 0);
		assertTrue(fragment.newDealDetail.getDelta() != 0);
		String premium = text(R.id.premium);
		slide();
		waitUntil(() -> fragment.putPositions.size() == 1 && !fragment.secondaryProgressDialog.isShowing());
		assertEquals("1", text(R.id.lot_total_value));
		// The received total equals the premium the quote showed.
		assertEquals(premium, text(R.id.received_total_value));
		assertEquals("1", text(R.id.put_count));
		// The container's optionCount counts the open position.
		assertEquals(1, (int) (Integer) ReflectionHelpers.getField(main, "optionCount"));
		// The tenor spinner is enabled again once the trade is done.
		assertTrue(tenorSpinner().isEnabled());
	}

	@Test
	public void releaseOrCountdownEndReturnsToRequestButton() {
		open();
		tap(view(R.id.put_deal_action_touch_area));
		requestQuote();
		assertNotNull(view(R.id.slide_to_trade));
		// A live quote locks the tenor spinner, so the tenor cannot change under it.
		assertFalse(tenorSpinner().isEnabled());
		tap(view(R.id.button_cancel));
		assertNull(view(R.id.slide_to_trade));
		assertNotNull(view(R.id.request_button));
		assertTrue(tenorSpinner().isEnabled());
		requestQuote();
		assertNotNull(view(R.id.slide_to_trade));
		// Sixteen seconds of looper time run out the quote's countdown, which drops the slide bar
		// without trading.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertNull(view(R.id.slide_to_trade));
		assertNotNull(view(R.id.request_button));
		assertEquals(0, fragment.putPositions.size());
	}

	@Test
	public void openPositionsPanelSwitchesListsAndSettlesAPosition() {
		open();
		sellPut();
		// Drag the panel down (open), then up (closed).
		View handle = fragment.openPositionsView.findViewById(R.id.open_button);
		// Dragging down from the handle opens the panel, and dragging back up closes it.
		drag(handle, 0, 200);
		assertFalse(fragment.isSlidAway);
		drag(handle, 200, 0);
		assertTrue(fragment.isSlidAway);
		ListView list = fragment.openPositionsList;
		tap(fragment.openPositionsView.findViewById(R.id.open_positions_of_call_button));
		assertEquals(0, list.getAdapter().getCount());
		tap(fragment.openPositionsView.findViewById(R.id.open_positions_of_put_button));
		assertEquals(1, list.getAdapter().getCount());
		// Picking the put position turns the button into a settle request; tapping it turns it
		// into a quote request for the close.
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		assertEquals(current().getString(R.string.settle_request), text(R.id.request_button));
		tap(view(R.id.request_button));
		assertEquals(current().getString(R.string.request_for_quote), text(R.id.request_button));
		// Settling also locks the tenor spinner.
		assertFalse(tenorSpinner().isEnabled());
		requestQuote();
		assertNull(alert());
		slide();
		// The settle closes the position: the put list empties and the lot total drops to 0.
		waitUntil(() -> fragment.putPositions.isEmpty() && !fragment.secondaryProgressDialog.isShowing());
		assertEquals("0", text(R.id.lot_total_value));
	}

	private static void drag(View v, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, fromY, 0));
		// Two moves give the drag a midpoint as well as its end.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 1, (fromY + toY) / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 1, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 1, toY, 0));
		// A second of looper time lets the panel's slide animation finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void chartAreaOpensTheTenorDropDown() {
		open();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow());
		tap(view(R.id.expiry_area));
		// The tap opens the tenor spinner itself: the latest list popup is the spinner's own
		// mPopup.
		assertSame(ReflectionHelpers.getField(tenorSpinner(), "mPopup"), shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow());
	}

	@Test
	public void oldLoginAsksForPasswordAndAWrongOneRefusesTheTrade() {
		open();
		// A last-update time far in the past makes the request ask for the password before
		// quoting.
		fragment.accountInfo.setLastUpdatedDateTime("2000-01-01 00:00:00");
		tap(view(R.id.put_deal_action_touch_area));
		tap(view(R.id.request_button));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		findEdit(ask.getWindow().getDecorView()).setText("wrong");
		// In this dialog the negative button submits the typed password.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> alert() != null && alert().length() > 0);
		assertEquals("Invalid user ID or password.", alert());
		assertNull(view(R.id.slide_to_trade));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// After dismissing, the same flow with the right password reaches the slide bar.
		tap(view(R.id.request_button));
		ask = ShadowAlertDialog.getLatestAlertDialog();
		findEdit(ask.getWindow().getDecorView()).setText("gold2650");
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> view(R.id.slide_to_trade) != null);
	}

	@Test
	public void riskRuleStopsATradeWithItsMessage() {
		open();
		// Stopping the price walk makes a price the test sets stay put.
		server.setWalking(false);
		tap(view(R.id.put_deal_action_touch_area));
		// Row 10 of the put half is strike index 20, the lowest.
		fragment.strikeList.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		// The market runs far above the lowest put strike: the premium falls below the commission.
		server.setPrice("XAUUSD", server.getPrice("XAUUSD") + 200);
		// The quote waits until the feed has carried the raised price into the session.
		waitUntil(() -> ((ContractSession) fragment.sessionMap.getEntries().get("XAUUSD")).getMid() > fragment.newDealDetail.getStrike() + 150);
		requestQuote();
		// The premium-too-low rule is shown with code 112.
		assertEquals(current().getString(R.string.premium_too_low) + " (112)", alert());
		assertNull(view(R.id.slide_to_trade));
	}

	@Test
	public void serverMessageAndConnectionErrorCodeAreShownAndOkReloadsTheScreen() throws Exception {
		open();
		tap(view(R.id.put_deal_action_touch_area));
		// A wrong stored password makes the quote fail at the server. The real one is put back
		// before OK, so the reload can quote again.
		String password = fragment.accountInfo.getEncryptedPassword();
		fragment.accountInfo.setEncryptedPassword("not-the-password");
		requestQuote();
		assertEquals("Invalid user ID or password.", alert());
		fragment.accountInfo.setEncryptedPassword(password);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// OK on the alert reloads the option screen (TradingOptionListener.onTradeDialogClosed).
		waitUntil(() -> current() != fragment && current().hasSpotData && current().strikeList.getAdapter() != null);
		fragment = current();
		// A port with nothing listening makes the quote's connection fail, which is shown with
		// code 109.
		Endpoints.liveBaseUrl = "http://127.0.0.1:" + deadPort() + "/live/";
		tap(view(R.id.put_deal_action_touch_area));
		requestQuote();
		assertTrue(alert(), alert().startsWith(current().getString(R.string.connection_error)));
		assertTrue(alert(), alert().contains("109"));
	}

	@Test
	public void quoteServerErrorShowsItsCode() {
		open();
		// A 503 from the quote service is shown with code 106.
		server.setStatus("OptionQuote", 503);
		tap(view(R.id.put_deal_action_touch_area));
		requestQuote();
		assertEquals(current().getString(R.string.connection_error) + " (106)", alert());
	}

	@Test
	public void greeksServerErrorShowsItsCode() {
		open();
		// A 503 from the greeks service is shown with code 107.
		server.setStatus("OptionGreeks", 503);
		tap(view(R.id.put_deal_action_touch_area));
		requestQuote();
		assertEquals(current().getString(R.string.connection_error) + " (107)", alert());
	}

	@Test
	public void aNewSyncIntervalReplacesTheRefreshAndPauseStopsIt() {
		server.setRefreshSeconds(1);
		open();
		// refreshSeconds holds the sync interval in use.
		waitUntil(() -> (Integer) ReflectionHelpers.getField(fragment, "refreshSeconds") == 1);
		// The quote's sync brings another interval: the refresh every second gives way to the new one.
		server.setRefreshSeconds(600);
		tap(view(R.id.put_deal_action_touch_area));
		requestQuote();
		tap(view(R.id.button_cancel));
		// The cleared balance stays empty through three seconds after the pause, so the 600-second
		// interval has replaced the one-second refresh.
		started.get(0).pause();
		((TextView) view(R.id.account_balance_value)).setText("");
		long end = System.currentTimeMillis() + 3000;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals("", text(R.id.account_balance_value));
	}

	@Test
	public void leavingWhileTheLoadingOverlayWaitsToCloseCrashesNothing() throws Exception {
		open();
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Only crashes on a DelayedDismissThread are recorded; the previous handler is put back in
		// finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			if (t instanceof DelayedDismissThread) {
				crashes.add(e);
			}
		});
		try {
			// A resume shows the overlay again; the next price starts its two-second close.
			started.get(0).pause().resume();
			waitUntil(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof DelayedDismissThread));
			// Taking the container out of started keeps closeMainScreens from destroying it a
			// second time; it is destroyed while the thread still waits.
			started.remove(0).pause().stop().destroy();
			// 2.5 seconds outlast the thread's two-second wait, so any crash it throws is recorded
			// before the check.
			Thread.sleep(2500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(List.of(), crashes);
	}

	@Test
	public void outdatedDataSyncThatFailsEndsItsProgressWithTheError() throws Exception {
		open();
		// The stored product is changed only after isResuming has cleared.
		waitUntil(() -> !fragment.isResuming);
		// The stored one-day expiry has passed: a quote first offers to synchronize the products.
		((ProductDetail) ((StrategyGroup) ((ProductTypeGroup) fragment.productSessionData.getGroups().get("Bullion")).getStrategyGroups()
				.get(fragment.category)).getDetails().get(fragment.productCode)).getTenorMap().put("1D", "2000-01-01");
		tap(view(R.id.put_deal_action_touch_area));
		tap(view(R.id.request_button));
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& current().getString(R.string.outdated_data).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		// The product list's server drops the connection.
		try (ServerSocket dropping = droppingServer()) {
			Endpoints.liveBaseUrl = "http://127.0.0.1:" + dropping.getLocalPort() + "/live/";
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitUntil(() -> alert() != null && alert().length() > 0);
		}
		// The alert carries the GetProductList connection code, and no progress dialog may still
		// be showing.
		assertEquals(AppUtils.getConnectionErrorMessage(current().getString(R.string.connection_error), ErrorCode.GetProductList.getCode()), alert());
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof ProgressDialog && d.isShowing());
		}
	}

	@Test
	public void spotBarKeepsItsPricesWhenItsSurfaceIsMadeAgain() {
		open();
		// In the background the bar's surface goes; back in front it is made again, with a new draw thread.
		started.get(0).pause();
		SpotBarThread before = fragment.spotBar.getThread();
		assertTrue((Double) ReflectionHelpers.getField(before, "markerPrice") > 0);
		SurfaceHolder holder = fragment.spotBar.getHolder();
		// Create, destroy and create again yields a new draw thread, which must keep the old
		// thread's five values.
		fragment.spotBar.surfaceCreated(holder);
		fragment.spotBar.surfaceDestroyed(holder);
		fragment.spotBar.surfaceCreated(holder);
		SpotBarThread after = fragment.spotBar.getThread();
		fragment.spotBar.surfaceDestroyed(holder);
		assertNotSame(before, after);
		for (String field : new String[] {"spotPrice", "markerPrice", "rangeMin", "rangeMax", "title"}) {
			assertEquals(field, (Object) ReflectionHelpers.getField(before, field), ReflectionHelpers.getField(after, field));
		}
	}

	@Test
	public void spotBarShowsTheFeedPriceAndStopsOnPause() {
		open();
		server.setWalking(false);
		server.setPrice("XAUUSD", 2671.25);
		// The wait ends once the fixed feed price has reached the bar's thread.
		waitUntil(() -> (Double) ReflectionHelpers.getField(fragment.spotBarThread, "spotPrice") == 2671.25);
		started.get(0).pause();
		server.setPrice("XAUUSD", 2690.5);
		// Pausing hides the bar (barVisible 0). After 2.5 s the session still holds the old mid,
		// so the feed stopped with the pause.
		assertEquals(0, (int) (Integer) ReflectionHelpers.getField(fragment.spotBar, "barVisible"));
		try {
			Thread.sleep(2500);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2671.25, ((ContractSession) fragment.sessionMap.getEntries().get("XAUUSD")).getMid(), 0);
	}
}
