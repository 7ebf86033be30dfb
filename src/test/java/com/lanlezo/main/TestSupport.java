package com.lanlezo.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import android.database.sqlite.SQLiteDatabase;

import com.lanlezo.main.adapter.PluginListAdapter;
import com.lanlezo.main.bean.AppData;
import com.lanlezo.main.data.AppInfoDbHelper;
import com.lanlezo.main.data.PluginTableName;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import mobi.thinkchange.android.fw3.StatsReporter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Brings the app up as a user's first run does. */
public final class TestSupport {

	/** Runs the splash until its copy thread is done (the app's own StartCopyTask). */
	static StartActivity copyBundledData() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppData appData = (AppData) RuntimeEnvironment.getApplication();
		// -1 is the value the copy thread replaces once it is done. waitForCopy depends on it
		// being set here, before the splash starts.
		appData.setStartTime(-1);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitForCopy();
		return start;
	}

	/** Waits for the splash's copy thread, without moving the clock, after startTime was -1. */
	static void waitForCopy() {
		AppData appData = (AppData) RuntimeEnvironment.getApplication();
		// This polls in real time for up to 1000 × 10 ms = 10 s, because the copy runs off the
		// main thread.
		for (int i = 0; i < 1000 && appData.getStartTime() == -1; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// This fails the test if the copy never finished in time.
		assertTrue(appData.getStartTime() != -1);
	}

	static ActivityController<AllActivity> openMain() {
		copyBundledData();
		return showMain();
	}

	/** The main screen of a fresh process, once its catalogue has loaded. */
	static ActivityController<AllActivity> showMain() {
		// pageSize is static. It is set before the screen is built, so every test gets 12 cells
		// per page.
		PluginListAdapter.pageSize = 12;
		ActivityController<AllActivity> controller = Robolectric.buildActivity(AllActivity.class)
				.setup();
		// tapCounts stays null until the catalogue has loaded.
		await(() -> controller.get().tapCounts != null);
		return controller;
	}

	/** Adds plug-ins to the locale's table of the copied catalogue. */
	static void addPlugins(int count) {
		// The table name is joined into the SQL, while the values are bound. Ids start at 20000
		// and go up by one per plug-in.
		SQLiteDatabase db = new AppInfoDbHelper(RuntimeEnvironment.getApplication())
				.getWritableDatabase();
		for (int i = 0; i < count; i++) {
			db.execSQL("insert into " + new PluginTableName().name
					+ "(appid, appname, pkgname, apkname) values (?, ?, ?, ?)",
					new Object[] { 20000 + i, "P" + i, "p" + i, "p" + i + ".apk" });
		}
		db.close();
	}

	/** The grid cell at position on the first page, laid out. */
	static View cell(AllActivity activity, int position) {
		// Child 0 of the scroll layout is the first page's grid.
		GridView grid = (GridView) activity.scrollLayout.getChildAt(0);
		// Cells exist only after layout has run, so the clock is moved until the position is
		// there.
		await(() -> grid.getChildCount() > position);
		return grid.getChildAt(position);
	}

	public static void await(BooleanSupplier condition) {
		// Each round moves the main clock 20 ms and sleeps 5 ms for background threads. After 1000
		// rounds (20 s of clock) the final assert fails.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * This is true if any message logged under the reporter's tag contains the fragment.
	 */
	static boolean reported(String fragment) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(StatsReporter.TAG)) {
			if (item.msg.contains(fragment)) {
				return true;
			}
		}
		return false;
	}
}
