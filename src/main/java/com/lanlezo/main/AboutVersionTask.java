/*
 * Reads this app's version name and code from the package manager and appends them to the
 * about_version text; name "2.1" and code 5 show as "2.1.5".
 */
package com.lanlezo.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

/**
 * 获取版本号
 */
final class AboutVersionTask implements Runnable {
	private final AboutActivity activity;

	AboutVersionTask(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}

	public final void run() {

		String vname = null;
		// Code 1 is the fallback when the lookup throws or returns null, so the text then ends in
		// ".1".
		int vcode = 1;
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			if (info != null) {
				vname = info.versionName;
				vcode = info.versionCode;
			} else {
				vname = null;
				vcode = 1;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			vcode = 1;
		}

		// The view is changed here, so this must run on the UI thread.
		TextView aboutVer = (TextView) activity.findViewById(R.id.about_version);
		// If no name was found, vname stays null and nothing is appended for it.
		if (vname != null) {
			aboutVer.append(vname);
		}
		aboutVer.append(".");
		aboutVer.append(String.valueOf(vcode));
	}
}
