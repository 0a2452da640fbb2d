package com.ralvedor.hpi.options.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvedor.hpi.options.AppTestBase;
import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.ScreenType;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Reaches the main screen the way a user does (log in on LoginActivity, then the container the login starts)
 * and opens its screens through the drawer.
 */
public abstract class MainScreenSupport extends AppTestBase {

	/** The main screens startMain started, in order. */
	protected final List<ActivityController<MainContainerActivity>> started = new ArrayList<>();

	/** Stops the main screens' own threads (spot bar, polling) before the next test. */
	@After
	public void closeMainScreens() {
		for (ActivityController<MainContainerActivity> controller : started) {
			controller.pause().stop().destroy();
		}
	}

	/** Starts the main container and waits until its menu and default screen are up, or it shows an alert. */
	protected MainContainerActivity startMain(Intent intent) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		started.add(Robolectric.buildActivity(MainContainerActivity.class, intent).setup());
		MainContainerActivity main = started.get(started.size() - 1).get();
		waitUntil(() -> main.menuAdapter != null || ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return main;
	}

	/** Opens the drawer with the top menu's button, then picks the row of the given screen. */
	protected static void openRow(MainContainerActivity main, ScreenType screen) {
		tap(main.findViewById(R.id.navDrawerButton));
		settle(main);
		assertTrue(main.drawerLayout.isDrawerOpen(main.navigationDrawerView));
		int row = main.menuModel.indexOfTag(screen);
		main.drawerItemList.performItemClick(main.drawerItemList.getChildAt(row), row, row);
		settle(main);
		assertFalse(main.drawerLayout.isDrawerOpen(main.navigationDrawerView));
	}

	/** Robolectric draws no frames, so the drawer's slide is driven here frame by frame. */
	static void settle(MainContainerActivity main) {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			main.drawerLayout.computeScroll();
		}
	}

	/** The texts shown in a view and its children, each followed by '|'. */
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}
}
