package com.ralvedor.hpi.options;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.login.LoginActivity;
import com.ralvedor.hpi.options.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts a fresh stand-in trading server on loopback for each test and points the app at it.
 */
public abstract class AppTestBase {
	static {
		// Spinners fire onItemSelected only when the selection changes, as on a device.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	protected StandInServer server;
	/** alice's credentials and account, as the app's requests send them. */
	protected static final String ALICE = "id=alice&pwd=" + AppUtils.encryptPassword("gold2650") + "&acc=A10001";

	@Before
	public void startStandIn() throws Exception {
		server = new StandInServer(0, 0);
		server.start();
		Endpoints.liveBaseUrl = server.getLiveBaseUrl();
		Endpoints.demoBaseUrl = server.getDemoBaseUrl();
	}

	/** The app keeps its product store in a static; a new test starts like a new process. */
	@Before
	public void forgetProductStore() throws Exception {
		java.lang.reflect.Field store = Class.forName("com.ralvedor.hpi.options.session.data.products.store.ProductDbHelper").getDeclaredField("instance");
		store.setAccessible(true);
		store.set(null, null);
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	/** Logs in to the live site on a fresh LoginActivity and returns the Intent it starts (null when it starts none). */
	protected static Intent logIn(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_name)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		tap(login.findViewById(R.id.live_site));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(login.findViewById(R.id.login));
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(login).getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds; the app's requests run on their own threads. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's buttons act on touch listeners: ACTION_DOWN, then ACTION_UP. */
	protected static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Posts a form to the stand-in's live site behind the app's back, as another device would; returns the reply. */
	protected String post(String endpoint, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getLiveBaseUrl() + endpoint).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Books a gold spot market order on the stand-in for auth ("id=..&pwd=..&acc=.."); it deals on the second status check. */
	protected void bookSpot(String auth, String direction, int amount) throws IOException {
		String id = post("MarketOrder", auth + "&Currency=XAUUSD&Direction=" + direction + "&Amount=" + amount)
				.replaceAll("(?s).*<orderId>(.*)</orderId>.*", "$1");
		post("MarketOrderStatus", auth + "&orderId=" + id);
		assertTrue(post("MarketOrderStatus", auth + "&orderId=" + id).contains("<status>executed</status>"));
	}

	/** Changes a password on the stand-in behind the app's back, as another session of the user would. */
	protected void changePasswordElsewhere(String user, String old, String fresh) throws IOException {
		post("ChangePassword", "id=" + user + "&pwd=" + AppUtils.encryptPassword(old) + "&npwd=" + AppUtils.encryptPassword(fresh));
	}

	/** A loopback port nothing listens on. */
	protected static int deadPort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** A loopback server that accepts each connection and closes it at once, as a dropped connection; the caller closes it. */
	protected static ServerSocket droppingServer() throws IOException {
		ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread closer = new Thread(() -> {
			try {
				while (true) {
					dropping.accept().close();
				}
			} catch (IOException e) {
				// closed by the caller
			}
		});
		closer.setDaemon(true);
		closer.start();
		return dropping;
	}

	/** The first EditText in the view or its children (the password dialog's field). */
	protected static EditText findEdit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = findEdit(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}
}
