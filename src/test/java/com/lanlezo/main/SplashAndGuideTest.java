/*
 * Covers the splash and the three-page guide. The splash animates, copies its bundled database,
 * icon and apk on a thread, then after two seconds opens the guide with the launch's "from" extra.
 * The guide either pages with its buttons and enters the main screen, or passes straight on,
 * depending on the "first_use" and "isHelp" preferences. Setting startTime to -1 marks the copy as
 * not yet done, and waitForCopy polls in real time until it changes, so the looper clock stays at
 * 0 while the copy runs.
 */
package com.lanlezo.main;

import static com.lanlezo.main.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.lanlezo.main.bean.AppData;
import com.lanlezo.main.cache.ImageCache;
import com.lanlezo.main.util.AppFileHelper;
import com.lanlezo.main.util.ScrollLayout;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAndGuideTest {

	@Test
	public void splashAnimatesCopiesTheDataAndOpensTheGuideAfterTwoSeconds() {
		// Storage is reported as mounted so that the apk copy into AppFileHelper.downloadDir can
		// be checked below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppData appData = (AppData) RuntimeEnvironment.getApplication();
		appData.setStartTime(-1);
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("from", "tcu3.notifyopen");
		ActivityController<StartActivity> controller = Robolectric
				.buildActivity(StartActivity.class, launch).setup();
		StartActivity splash = controller.get();
		// The splash animation is expected to run once the window has focus, so focus is given
		// before it is checked.
		controller.windowFocusChanged(true);
		ImageView view = (ImageView) splash.findViewById(R.id.start_imageview);
		assertTrue(((AnimationDrawable) view.getBackground()).isRunning());

		TestSupport.waitForCopy();
		assertTrue(splash.getDatabasePath("app_info.db").exists());
		assertTrue(new ImageCache(splash).getCacheFile("plugin_demo").exists());
		assertTrue(new File(AppFileHelper.downloadDir + "plugin_demo.apk").exists());

		// The clock is still at 0 after the copy. At 1900 ms nothing has started yet; 100 ms more
		// reaches 2000 ms and the guide opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent guide = shadowOf(splash).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("tcu3.notifyopen", guide.getStringExtra("from"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNoGuideAfterwards() {
		((AppData) RuntimeEnvironment.getApplication()).setStartTime(-1);
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		// The splash is destroyed before its delay ends, so even 2100 ms later it opens nothing.
		controller.pause().stop().destroy();
		TestSupport.waitForCopy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void guideButtonsTurnItsThreePagesAndEnterOpensTheMainScreen() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ScrollLayout pager = (ScrollLayout) help.findViewById(R.id.help_main_wrapper);
		assertEquals(3, pager.getChildCount());
		// Each click scrolls by a multiple of the pager's width. The scroll runs over looper
		// frames, so await advances the clock 20 ms at a time until the position is reached.
		help.findViewById(R.id.help_main_goto_third).performClick();
		await(() -> pager.getScrollX() == 2 * pager.getWidth());
		help.findViewById(R.id.help_main_page_three_goto_second).performClick();
		await(() -> pager.getScrollX() == pager.getWidth());
		help.findViewById(R.id.help_main_page_two_goto_first).performClick();
		await(() -> pager.getScrollX() == 0);
		help.findViewById(R.id.help_main_page_two_goto_second).performClick();
		await(() -> pager.getScrollX() == pager.getWidth());
		help.findViewById(R.id.help_main_first_enter_button).performClick();
		assertEquals(AllActivity.class.getName(),
				shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}

	@Test
	public void afterFirstUseTheGuideGoesStraightOnUnlessAskedForAndBackEnters() {
		// Once first use is over, "isHelp" set to true keeps the guide on screen, and back then
		// enters the main screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("first_use", false).putBoolean("isHelp", true).commit();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertNull(shadowOf(help).getNextStartedActivity());
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AllActivity.class.getName(),
				shadowOf(help).getNextStartedActivity().getComponent().getClassName());

		// With "isHelp" false, the guide starts the main screen as soon as it is created and
		// finishes itself.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("isHelp", false).commit();
		help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(AllActivity.class.getName(),
				shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}
}
