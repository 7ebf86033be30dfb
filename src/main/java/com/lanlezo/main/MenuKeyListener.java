/*
 * Closes the activity's menu popup when the menu key is pressed while the popup is showing; the
 * key is never consumed.
 */
package com.lanlezo.main;

import android.view.KeyEvent;
import android.view.View;

/**
 * 按下菜单键时关闭正在显示的弹出菜单
 */
final class MenuKeyListener implements View.OnKeyListener {
	private final AllActivity activity;

	MenuKeyListener(AllActivity allActivity) {
		activity = allActivity;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN counts, so one press closes the popup once, not again on release.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_MENU
				&& activity.menuPopup.isShowing()) {
			activity.menuPopup.dismiss();
		}
		return false;
	}
}
