/*
 * Checks the settings screen reached from the main screen's settings button, and that each
 * activity sets the system screen-off timeout from the stored "screenTimeout" choice when it
 * resumes. The list positions 0 to 3 are clicked by index, so the order of the preference entries
 * is what these tests rely on.
 */
package com.lanlezo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsButtonOpensPreferencesWithTimeoutAboutShareAndFeedback() {
		// Copies the bundled data through the splash and opens the main screen, as a first run
		// does.
		AllActivity main = TestSupport.openMain().get();
		main.findViewById(R.id.action_settings).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListPreference timeout = (ListPreference) setting.findPreference("screenTimeout");
		// With no stored choice, the summary shows the one-minute default.
		assertEquals("1 min", timeout.getSummary());
		assertEquals(R.layout.preference_holo, timeout.getLayoutResource());
		// Calling the change listener directly with "4" changes the summary to "5 min". That
		// matches the timeout table below, where "4" gives 300000 ms.
		setting.onPreferenceChange(timeout, "4");
		assertEquals("5 min", timeout.getSummary());

		ListView list = setting.getListView();
		// Positions 1, 2 and 3 open About, a share chooser and the feedback URL. Position 0 is
		// clicked last because it opens the nested screen as a dialog.
		list.performItemClick(null, 1, 1);
		assertEquals(AboutActivity.class.getName(),
				shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 2, 2);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(setting).getNextStartedActivity().getAction());
		list.performItemClick(null, 3, 3);
		assertEquals("http://apps.example/feedback",
				shadowOf(setting).getNextStartedActivity().getDataString());
		list.performItemClick(null, 0, 0);
		PreferenceScreen common = (PreferenceScreen) setting.findPreference("screen_common_settings");
		assertTrue(common.getDialog().isShowing());
	}

	@Test
	public void everyScreenSetsTheStoredScreenTimeoutWhenItResumes() {
		ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class)
				.setup();
		// A fresh process with nothing stored gets 60000 ms, the same one minute the summary
		// shows.
		assertEquals(60000, timeout());
		// Each choice is paired with the milliseconds expected: "0" gives 10 s, "1" gives 30 s,
		// "3" gives 3 min and "4" gives 5 min. A value the code does not know gives 0.
		String[] choices = { "0", "1", "3", "4", "unknown" };
		int[] millis = { 10000, 30000, 180000, 300000, 0 };
		for (int i = 0; i < choices.length; i++) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("screenTimeout", choices[i]).commit();
			// A pause then a resume makes the activity read the stored choice again and write the
			// system setting.
			controller.pause().resume();
			assertEquals(millis[i], timeout());
		}
	}

	/**
	 * The -1 default tells an unset value apart from a timeout of 0.
	 */
	private static int timeout() {
		return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, -1);
	}
}
