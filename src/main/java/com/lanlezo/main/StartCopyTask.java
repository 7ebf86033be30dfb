/*
 * Copies bundled assets into app storage on a worker thread: the database file, then the icon
 * folder, then the apk folder, each into a folder made first. It then stores the time elapsed
 * since the splash started.
 */
package com.lanlezo.main;

import android.util.Log;

import com.lanlezo.main.util.AppFileHelper;

/**
 * 复制数据
 */
final class StartCopyTask implements Runnable {
	private final StartActivity activity;

	StartCopyTask(StartActivity startActivity) {
		activity = startActivity;
	}

	public final void run() {
		// The target folder is made before each copy so the copy has somewhere to write.
		AppFileHelper.ensureDir(AppFileHelper.appDataDir + "databases/");
		AppFileHelper.copyAsset(activity, "app_info.db",
				AppFileHelper.appDataDir + "databases/app_info.db", "");
		AppFileHelper.ensureDir(AppFileHelper.appDataDir + "imageCahe/");
		AppFileHelper.copyAssetsDir(activity, AppFileHelper.appDataDir
				+ "imageCahe/", "icon/", "icon");
		String downloadPath = AppFileHelper.downloadDir;
		AppFileHelper.ensureDir(downloadPath);
		AppFileHelper.copyAssetsDir(activity, downloadPath, "apk/", "apk");
		activity.endTime = System.currentTimeMillis();
		activity.copyTime = activity.endTime - activity.startTime;
		// The value stored is a duration in milliseconds, not a clock time.
		activity.appData.setStartTime(activity.copyTime);
		Log.e("StartActivity", "复制资源耗时： " + activity.copyTime + "ms");
	}
}
