/*
 * Keeps a single feedback draft under one key in the default shared preferences; load gives an
 * empty string when none is stored, and save and clear write with commit, which blocks until the
 * write is done.
 */
package com.lanlezo.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The unsent feedback text, kept in the app's preferences.
 */
public final class DraftStore {
	private static final String KEY = "feedback_draft";
	private final SharedPreferences prefs;

	public DraftStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String load() {
		return prefs.getString(KEY, "");
	}

	public void save(String text) {
		prefs.edit().putString(KEY, text).commit();
	}

	public void clear() {
		prefs.edit().remove(KEY).commit();
	}
}
