/*
 * Handles the exit dialog's buttons on AllActivity; any button other than positive or neutral does
 * nothing.
 */
package com.lanlezo.main;

import android.content.DialogInterface;

/**
 * 点击退出事件
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {
	private final AllActivity activity;

	ExitDialogListener(AllActivity allActivity) {
		activity = allActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// 点击确定，退出应用，点击中间按钮，转入后台
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.finish();
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			// True lets the task move back even when this activity is not the task's root.
			activity.moveTaskToBack(true);
		}
	}
}
