/*
 * Settings screen built from R.xml.preferences. onCreate makes the window full screen and, on API
 * 14 and later, applies a holo theme and background. Adding the preferences goes through the
 * overridden addPreferencesFromResource, which then walks the whole tree and swaps in holo
 * layouts. The screenTimeout summary always shows the label of the chosen entry. Clicks on the
 * about_jump, share and feedback keys start the about screen, a share chooser and a browser.
 */
package com.lanlezo.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class Setting extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	/**
	 * Used only to set the background on newer API levels.
	 */
	private RelativeLayout mainLayout;

	@Override
	public void addPreferencesFromResource(int preferencesResId) {
		super.addPreferencesFromResource(preferencesResId);
		// Below API 14 the platform's default preference layouts stay.
		if (Build.VERSION.SDK_INT >= 14) {
			applyLayouts(getPreferenceScreen());
		}
	}

	/**
	 * Recursive: categories and screens get a layout and pass it on to each child, check boxes and
	 * dialog preferences get one layout each, and other types are left alone.
	 */
	private void applyLayouts(Preference pref) {
		if (pref instanceof PreferenceCategory) {
			PreferenceCategory pc = ((PreferenceCategory) pref);
			pc.setLayoutResource(R.layout.preference_category_holo);
			int size = pc.getPreferenceCount();
			for (int i = 0; i < size; i++) {
				applyLayouts(((PreferenceCategory) pref).getPreference(i));
			}
		} else if (pref instanceof android.preference.CheckBoxPreference) {
			((android.preference.CheckBoxPreference) pref)
					.setLayoutResource(R.layout.preference_widget_checkbox_holo);
		} else if (pref instanceof DialogPreference) {
			((DialogPreference) pref)
					.setLayoutResource(R.layout.preference_holo);
		}

		// This is a separate check because a PreferenceScreen matches none of the branches above;
		// the root screen and nested screens are both handled here.
		if (pref instanceof PreferenceScreen) {

			((PreferenceScreen) pref)
					.setLayoutResource(R.layout.preference_screen_holo);

			int size = ((PreferenceScreen) pref).getPreferenceCount();
			for (int i = 0; i < size; i++) {
				applyLayouts(((PreferenceScreen) pref).getPreference(i));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置该activity为全屏
		if (Build.VERSION.SDK_INT >= 14) {
			// Set before setContentView so the theme applies to the views that get inflated.
			setTheme(R.style.PreferenceThemeHolo);
		}
		setContentView(R.layout.setting);
		// Calls the override above, so the holo layouts are applied as soon as the tree exists.
		addPreferencesFromResource(R.xml.preferences);

		mainLayout = (RelativeLayout) findViewById(R.id.setting_main);
		if (Build.VERSION.SDK_INT >= 14) {
			mainLayout.setBackgroundResource(R.color.setting_bg);
		}

		ListPreference lp = (ListPreference) findPreference("screenTimeout");
		// The stored value must be one of the entry values; otherwise findIndexOfValue returns -1
		// and the array lookup throws.
		lp.setSummary(lp.getEntries()[lp.findIndexOfValue(lp.getValue())]);
		lp.setOnPreferenceChangeListener(this);

	}

	/**
	 * The listener runs before the value is stored, so the summary is built from newValue;
	 * returning true lets the change be saved.
	 */
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		if ("screenTimeout".equals(pref.getKey())) {
			ListPreference sp = (ListPreference) pref;
			pref.setSummary(sp.getEntries()[sp
					.findIndexOfValue((String) newValue)]);
		}
		return true;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Every clicked preference must have a key, since getKey() is dereferenced here.
		if (preference.getKey().equals("about_jump")) {

			Intent intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
		} else if (preference.getKey().equals("share")) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			// Any text receiver can answer, and the chooser takes the activity's title.
			intent.setType("text/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
			startActivity(Intent.createChooser(intent, getTitle()));
		} else if (preference.getKey().equals("feedback")) {
			String url = getString(R.string.feedback_url);
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
		}

		if (preference.getKey().equals("screen_common_settings")) {
			((PreferenceScreen) preference).getDialog().getWindow()
					.setBackgroundDrawableResource(
							android.R.drawable.screen_background_light);
		}

		// Passing on to super keeps the default handling, so nested screens still open.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
