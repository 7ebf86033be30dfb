/*
 * Robolectric tests of the about screen: opened from the main menu it shows the version, and its
 * buttons start share, feedback and rating intents or finish the screen. Which page each share
 * button opens depends on the apps that can resolve its intent and on the default locale.
 */
package com.lanlezo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void menuAboutShowsVersionAndSharesRatesAndGivesFeedback() {
		AllActivity main = TestSupport.openMain().get();
		main.findViewById(R.id.back_img).performClick();
		main.menuPopup.getContentView().findViewById(R.id.more_about_container).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The intent the menu started is replayed into a real AboutActivity, so the screen is
		// built the way the menu asked for it.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		assertEquals("Version 1.0.1", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

		about.findViewById(R.id.about_button1).performClick();
		Intent share = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(about.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
		about.findViewById(R.id.about_button6).performClick();
		assertEquals("http://apps.example/feedback", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.about_button7).performClick();
		assertEquals("market://details?id=com.lanlezo.main",
				shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.about_button5).performClick();
		// The fifth button closes the screen.
		assertTrue(about.isFinishing());
	}

	@Test
	public void aVersionWithoutANameShowsOnlyItsCode() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.lanlezo.main").versionName = null;
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("Version .1", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
	}

	@Test
	public void eachShareButtonFallsBackToItsWebPageWhenItsAppIsMissing() {
		Locale locale = Locale.getDefault();
		try {
			// With activity checking on, starting an intent that nothing resolves fails, so
			// registering a browser for http and https views leaves web pages as the only
			// reachable share targets.
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
			IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
			web.addDataScheme("http");
			web.addDataScheme("https");
			web.addCategory(Intent.CATEGORY_DEFAULT);
			ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addIntentFilterForActivity(browser, web);
			AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
			// The shared text as it appears form-encoded in a query: spaces as plus signs, colons
			// and slashes percent-escaped.
			String content = "I+keep+my+small+apps+in+Lanlezo%3A+http%3A%2F%2Fapps.example%2Flanlezo";
			assertEquals("https://plus.google.com/share?url=http://apps.example/lanlezo", shared(about, R.id.about_button2));
			assertEquals("https://twitter.com/intent/tweet?text=" + content, shared(about, R.id.about_button3));
			assertEquals("http://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fapps.example%2Flanlezo",
					shared(about, R.id.about_button4));

			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
			// Under simplified Chinese the second button shows a toast and queues no activity, or
			// the next shared call would read it; the other two buttons switch to different web
			// pages carrying the same text.
			about.findViewById(R.id.about_button2).performClick();
			assertEquals("您没有安装微信", ShadowToast.getTextOfLatestToast());
			assertEquals("http://v.t.sina.com.cn/share/share.php?title=" + content, shared(about, R.id.about_button3));
			assertEquals("http://share.v.t.qq.com/index.php?c=share&a=index&title=" + content,
					shared(about, R.id.about_button4));
		} finally {
			// The default locale is process-wide, so it is put back even when an assertion fails.
			Locale.setDefault(locale);
		}
	}

	/**
	 * Clicks the button and returns the data URI of the activity it started; a click that starts
	 * nothing makes this throw.
	 */
	private static String shared(AboutActivity about, int button) {
		View view = about.findViewById(button);
		view.performClick();
		return shadowOf(about).getNextStartedActivity().getDataString();
	}
}
