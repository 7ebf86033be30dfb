/*
 * Robolectric tests of the main screen: plug-ins paged across grids in the ScrollLayout, localized
 * names, swiping and its page dots, opening a plug-in and the reports its return makes, the second
 * cell's browser or dialog, the shortcut popup, the menu and its card entries, how card info is
 * accepted, the exit dialog and what stopping reports. Reports are checked with
 * TestSupport.reported, and idle runs queued main-thread work before anything that depends on it
 * is asserted.
 */
package com.lanlezo.main;

import static com.lanlezo.main.TestSupport.await;
import static com.lanlezo.main.TestSupport.cell;
import static com.lanlezo.main.TestSupport.openMain;
import static com.lanlezo.main.TestSupport.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlezo.main.util.AppFileHelper;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

import mobi.thinkchange.android.fw3.CardInfo;
import mobi.thinkchange.android.fw3.control.ControlDialog;
import mobi.thinkchange.android.fw3.control.ExitDialog;
import mobi.thinkchange.android.fw3.control.GuidanceDialog;
import mobi.thinkchange.android.fw3.control.RightsDialog;
import mobi.thinkchange.android.fw3.core.model.CardConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Card info with id 42 whose first two cards carry the given strings, a third card built with
	 * null, and the outdated flag; tests pass names such as guide and rights, or empty strings,
	 * for the first two.
	 */
	static CardInfo cards(String first, String second, boolean outdated) {
		return new CardInfo("42", new CardConfig(), new CardInfo.Card(first),
				new CardInfo.Card(second), new CardInfo.Card(null), new CardInfo.Detail("detail"),
				outdated);
	}

	static GridView page(AllActivity activity, int index) {
		return (GridView) activity.scrollLayout.getChildAt(index);
	}

	static void idle() {
		// Runs what is queued on the main looper, such as the work that follows onInfoLoaded or a
		// broadcast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gridShowsCataloguePluginsWithNamesAndIcons() {
		AllActivity activity = openMain().get();
		assertEquals(1, activity.scrollLayout.getChildCount());
		assertEquals(1, activity.indicators.length);
		View cell = cell(activity, 0);
		assertEquals("Demo plug-in", ((TextView) cell.findViewById(R.id.appinfo_name)).getText());
		assertEquals("Gifts", ((TextView) cell(activity, 1).findViewById(R.id.appinfo_name)).getText());
		ImageView icon = (ImageView) cell.findViewById(R.id.appinfo_img);
		// Icons arrive from the image loader's worker thread, so the test polls instead of
		// asserting at once.
		await(() -> icon.getDrawable() != null);
	}

	@Test
	public void pagesHoldTwelveAndAnEmptyCatalogueStillHasOnePage() {
		TestSupport.copyBundledData();
		// Eleven added plus the two bundled entries make 13: a full page of 12 and a second page
		// of 1, each with its dot.
		TestSupport.addPlugins(11);
		AllActivity activity = TestSupport.showMain().get();
		assertEquals(2, activity.scrollLayout.getChildCount());
		assertEquals(12, page(activity, 0).getAdapter().getCount());
		assertEquals(1, page(activity, 1).getAdapter().getCount());
		assertEquals(2, activity.indicatorLayout.getChildCount());

		// Without the database the catalogue is empty, yet one empty page remains and the dot row
		// is hidden.
		new File(RuntimeEnvironment.getApplication().getDatabasePath("app_info.db").getPath()).delete();
		activity = TestSupport.showMain().get();
		assertEquals(1, activity.scrollLayout.getChildCount());
		assertEquals(0, page(activity, 0).getAdapter().getCount());
		assertEquals(View.GONE, activity.indicatorLayout.getVisibility());
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp")
	public void smallScreensHoldNineAPage() {
		TestSupport.copyBundledData();
		TestSupport.addPlugins(8);
		AllActivity activity = TestSupport.showMain().get();
		assertEquals(2, activity.scrollLayout.getChildCount());
		assertEquals(9, page(activity, 0).getAdapter().getCount());
		assertEquals(1, page(activity, 1).getAdapter().getCount());
	}

	@Test
	public void localeChoosesTheTableAndAppIdTheOrder() {
		Locale locale = Locale.getDefault();
		try {
			// Under a Chinese locale the same two entries appear in the same order, with localized
			// names.
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
			AllActivity activity = openMain().get();
			assertEquals("演示插件", ((TextView) cell(activity, 0).findViewById(R.id.appinfo_name)).getText());
			assertEquals("礼包", ((TextView) cell(activity, 1).findViewById(R.id.appinfo_name)).getText());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void swipingMovesTheCurrentPageDot() {
		TestSupport.copyBundledData();
		TestSupport.addPlugins(11);
		AllActivity activity = TestSupport.showMain().get();
		cell(activity, 0);
		// The current page's dot is disabled and the others are enabled.
		assertFalse(activity.indicators[0].isEnabled());
		long t = SystemClock.uptimeMillis();
		View pager = activity.scrollLayout;
		// The finger travels 200 px left in 50 ms, far past the 600 px/s snap velocity, so the
		// release turns to page 1.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 100, 0));
		// The dots change at release, before the settle animation ends; the scroll itself has to
		// be awaited.
		assertTrue(activity.indicators[0].isEnabled());
		assertFalse(activity.indicators[1].isEnabled());
		await(() -> pager.getScrollX() == pager.getWidth());

		// scrollToScreen changes the dots synchronously, before any animation frame runs.
		activity.scrollLayout.scrollToScreen(0);
		assertFalse(activity.indicators[0].isEnabled());
		assertTrue(activity.indicators[1].isEnabled());
	}

	@Test
	public void tapOpensPluginThatGetsItsCallsAndReturnReportsUse() {
		AllActivity activity = openMain().get();
		// Tapping the first cell unpacks its archive into a folder in the download folder and
		// starts the plug-in activity for a result.
		page(activity, 0).performItemClick(cell(activity, 0), 0, 0);
		assertTrue(new File(AppFileHelper.downloadDir + "plugin_demo/AndroidManifest.xml").exists());
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		ActivityController<PlugInActivity> controller = Robolectric
				.buildActivity(PlugInActivity.class, intent).setup();
		PlugInActivity plugIn = controller.get();
		TextView text = (TextView) ((ViewGroup) plugIn.findViewById(android.R.id.content)).getChildAt(0);
		// The plug-in's text view logs each lifecycle call it gets; the battery reads ? until a
		// battery broadcast arrives.
		assertEquals("Demo plug-in\nresumed\nbattery: ?", text.getText().toString());
		assertTrue(reported("v3="));

		plugIn.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
		idle();
		assertTrue(text.getText().toString().endsWith("battery: 80%"));
		controller.pause();
		assertTrue(text.getText().toString().contains("paused"));
		// Back finishes the plug-in with RESULT_OK and a result naming where it was opened from
		// and which app it was.
		plugIn.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(text.getText().toString().contains("going back"));
		assertTrue(plugIn.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(plugIn).getResultCode());
		Intent result = shadowOf(plugIn).getResultIntent();
		assertEquals("all", result.getStringExtra("from"));
		assertEquals("Demo plug-in", result.getStringExtra("appName"));
		controller.stop().destroy();
		assertTrue(text.getText().toString().contains("destroyed"));

		// Delivering that result to the main activity produces the use report and counts one tap
		// for item 0.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
		assertTrue(reported("v6=1, v7=10001"));
		assertEquals(1, activity.tapCounts[0]);
	}

	@Test
	public void useTimeIsZeroForADownloadAndMeasuredForAPlugin() {
		AllActivity activity = openMain().get();
		// A start 125400 ms ago reports 125, so v5 carries whole seconds; the result from the
		// download task below reports 0 whatever the start time.
		activity.pluginStartTime = System.currentTimeMillis() - 125400;
		activity.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("from", "all"));
		assertTrue(reported("v5=125,"));
		activity.onActivityResult(0, Activity.RESULT_CANCELED,
				new Intent().putExtra("from", "DownloadTask"));
		assertTrue(reported("v5=0,"));
	}

	@Test
	public void plugInOutsideTheDownloadFolderIsRefused() {
		TestSupport.copyBundledData();
		// A name that climbs out of the download folder with .. loads no plug-in and sends no
		// start report.
		Intent intent = new Intent().putExtra("apkName", "../databases/app_info.db");
		PlugInActivity plugIn = Robolectric.buildActivity(PlugInActivity.class, intent).setup().get();
		assertNull(plugIn.pluginInstance);
		assertFalse(reported("v3="));
	}

	@Test
	public void specialPluginOpensBrowserOrWithFirstCardTheControlDialog() {
		AllActivity activity = openMain().get();
		// Without card info the second cell opens a browser at a fixed page.
		page(activity, 0).performItemClick(cell(activity, 1), 1, 1);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://apps.example/recommend", browser.getDataString());

		// Once info with a first card is taken, the same cell shows the control dialog instead and
		// reports it.
		activity.onInfoLoaded(cards("guide", "", false));
		idle();
		page(activity, 0).performItemClick(cell(activity, 1), 1, 1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ControlDialog);
		assertTrue(reported("e1=2, id=42, type=1"));
		// Tap counts by item id: pluginUseCount is the count before this tap.
		assertEquals(2, activity.tapCounts[1]);
		assertEquals(1, activity.pluginUseCount);
	}

	@Test
	public void longPressOffersAShortcutThatOpensThePlugin() {
		AllActivity activity = openMain().get();
		GridView grid = page(activity, 0);
		View cell = cell(activity, 0);
		ImageView icon = (ImageView) cell.findViewById(R.id.appinfo_img);
		// Waiting for the icon matters: AppFileHelper.onClick adds the shortcut icon only when the
		// view holds a BitmapDrawable.
		await(() -> icon.getDrawable() != null);
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 0, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup's content is the shortcut button; clicking it broadcasts the install request
		// and dismisses the popup.
		popup.getContentView().performClick();
		assertFalse(popup.isShowing());
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Demo plug-in", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertTrue(shortcut.hasExtra(Intent.EXTRA_SHORTCUT_ICON));
		Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(PlugInActivity.class.getName(), open.getComponent().getClassName());
		// The archive name keeps its .apk; AppFileHelper.unzipCachedFile strips those four
		// characters, which is why the tapped plug-in unpacked into plugin_demo.
		assertEquals("plugin_demo.apk", open.getStringExtra("apkName"));
	}

	@Test
	public void menuOffersShareRateAboutAndTheCardEntriesItHas() {
		AllActivity activity = openMain().get();
		activity.findViewById(R.id.back_img).performClick();
		assertTrue(activity.menuPopup.isShowing());
		View menu = activity.menuPopup.getContentView();
		// With no card info both card entries are hidden.
		assertEquals(View.GONE, menu.findViewById(R.id.more_mui_container).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.more_ad_container).getVisibility());
		menu.findViewById(R.id.more_share_container).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		menu.findViewById(R.id.more_grade_container).performClick();
		assertEquals("market://details?id=com.lanlezo.main",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Rating also leaves this package's name in the preferences under plugIn_pkg, and the menu
		// is closed afterwards.
		assertEquals("com.lanlezo.main", activity.prefs.getString("plugIn_pkg", null));
		assertFalse(activity.menuPopup.isShowing());

		activity.onInfoLoaded(cards("guide", "rights", false));
		idle();
		// The menu key opens the same popup that back_img opens.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		menu = activity.menuPopup.getContentView();
		ViewGroup mui = (ViewGroup) menu.findViewById(R.id.more_mui_container);
		// The badge is the entry's second child, a number from 1 to 3; opening the entry removes
		// it, leaving one child.
		int badge = Integer.parseInt(((TextView) mui.getChildAt(1)).getText().toString());
		assertTrue(badge >= 1 && badge <= 3);
		mui.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof GuidanceDialog);
		assertTrue(reported("firstCardClick {e1=2, type=1}"));
		assertEquals(1, mui.getChildCount());
		menu.findViewById(R.id.more_ad_container).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof RightsDialog);
		assertTrue(reported("secondCardClick {type=2}"));

		idle();
		View container = menu.findViewById(R.id.update_menu_container);
		// Pressing menu while the popup's container has focus closes the popup.
		container.requestFocus();
		container.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(activity.menuPopup.isShowing());
	}

	@Test
	public void cardInfoIsTakenOnceUnlessOutdated() {
		AllActivity activity = openMain().get();
		// Outdated info enables neither entry; the next fresh info enables the second and reports
		// it as deferred; later info, even with a first card, does not enable the first.
		activity.onInfoLoaded(cards("", "", true));
		idle();
		assertFalse(activity.pluginEnabled || activity.adEnabled);
		activity.onInfoLoaded(cards("", "rights", false));
		idle();
		assertTrue(activity.adEnabled);
		assertTrue(reported("deferred {id=42, type=1}"));
		activity.onInfoLoaded(cards("guide", "rights", false));
		idle();
		assertFalse(activity.pluginEnabled);

		// A new main activity accepts info again, so a first card now enables the plug-in entry
		// and is reported.
		activity = TestSupport.showMain().get();
		activity.onInfoLoaded(cards("guide", "", false));
		idle();
		assertTrue(activity.pluginEnabled);
		assertTrue(reported("report {id=42, type=6}"));
	}

	@Test
	public void backAsksToExitOrMoveToTheBackground() {
		AllActivity activity = openMain().get();
		// Back shows the exit dialog: the neutral button sends the task to the back without
		// finishing, and the positive one finishes.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitDialog);
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stopReportsStartTimesOnceAndTellsWhenInTheBackground() {
		ActivityController<AllActivity> controller = openMain();
		// The first stop sends the start-time report and no broadcast while the process counts as
		// foreground.
		controller.pause().stop();
		assertTrue(reported("values {v1="));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

		ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
		background.processName = "com.lanlezo.main";
		// Marking this process cached makes the next stop broadcast the background action to the
		// app's own package, while the v1 report stays at one.
		background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setProcesses(Collections.singletonList(background));
		controller.restart().resume().pause().stop();
		Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("mobi.thinkchange.android.fw.CURR_APP_2_BACKGROUND", told.getAction());
		assertEquals("com.lanlezo.main", told.getPackage());
		long firstStopReports = org.robolectric.shadows.ShadowLog.getLogsForTag("StatsReporter")
				.stream().filter(item -> item.msg.contains("v1=")).count();
		assertEquals(1, firstStopReports);
	}
}
