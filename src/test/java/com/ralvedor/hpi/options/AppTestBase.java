package com.ralvedor.hpi.options;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.stub.StandInServer;

import org.junit.After;
import org.junit.Before;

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
}
