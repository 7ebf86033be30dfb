/*
 * Moves from the splash to HelpActivity, passing on the extras of the intent that started the
 * splash, then finishes the splash so Back does not return to it.
 */
package com.lanlezo.main;

import android.content.Intent;
import android.util.Log;

import com.lanlezo.main.util.EmptyHolder;

import java.util.Random;

/**
 * 页面跳转
 */
final class StartNavigateTask implements Runnable {
	private final StartActivity activity;

	StartNavigateTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		EmptyHolder test = new EmptyHolder();
		Random ran = new Random();
		// nextInt(10) gives 0 to 9, so the logged value is 1 to 10.
		Log.e("MyUtils", String.valueOf(ran.nextInt(10) + 1));
		Intent intent = new Intent();
		intent.setClass(activity, HelpActivity.class);
		intent.putExtras(activity.getIntent());
		activity.startActivity(intent);
		activity.finish();
	}
}
