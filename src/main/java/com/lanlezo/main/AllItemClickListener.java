/*
 * Handles a tap on a plugin grid cell. It stores the tapped plugin on the activity, opens
 * PlugInActivity when the item's archive is cached, and treats plugin id "10023" apart from the
 * others: it shows a ControlDialog and reports an event when pluginEnabled is set, or opens
 * recommend_url otherwise. Last, it counts the tap in the activity's tapCounts.
 */
package com.lanlezo.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.lanlezo.main.bean.AppInfo;
import com.lanlezo.main.util.AppFileHelper;

import java.util.Map;

import mobi.thinkchange.android.fw3.StatsReporter;
import mobi.thinkchange.android.fw3.control.ControlDialog;
import mobi.thinkchange.android.fw3.core.util.ReportParams;

/**
 * GridView中的item的单击事件
 */
final class AllItemClickListener implements AdapterView.OnItemClickListener {
	private final AllActivity activity;

	AllItemClickListener(AllActivity allActivity) {
		activity = allActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
		String pluginId = appInfo.getAppId();
		String pluginName = appInfo.getAppName();
		String appName = appInfo.getApkName();
		Log.e("appId", String.valueOf(pluginId));
		// This is written before any launch, so the activity has the id when it gets a result
		// back.
		activity.pluginId = pluginId;
		// 进度条加载
		activity.progressBar = (ProgressBar) view
				.findViewById(R.id.progressbar);
		AppFileHelper helper = new AppFileHelper(activity);
		String archivePath = appName;
		// The apk name is the key for the cache check.
		boolean archiveCached = AppFileHelper.isImageCached(archivePath);
		// 判断是否已经存在文件
		if (archiveCached) {
			// The loading layout is shown before the unzip, which runs on this UI thread.
			activity.loadingLayout.setVisibility(View.VISIBLE);
			AppFileHelper.unzipCachedFile(appName);

			Intent intent = new Intent();
			intent.setClass(activity, PlugInActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "all");
			bundle.putString("apkName", appName);
			bundle.putString("appName", pluginName);
			intent.putExtras(bundle);
			// Request code 0 routes the result back to the activity's onActivityResult.
			activity.startActivityForResult(intent, 0);
			activity.pluginStartTime = System.currentTimeMillis();
		}

		// 插件10023：显示对话框或打开链接
		if (pluginId.equals("10023")) {
			// A cached 10023 item goes through both blocks: the plugin screen starts and the
			// dialog or browser opens too.
			if (activity.pluginEnabled) {
				ControlDialog controlDialog = new ControlDialog(
						activity,
						R.style.DialogGIFT,
						activity.cardInfo.getDetail().getValue(),
						activity.cardInfo.getId());
				controlDialog.setCanceledOnTouchOutside(false);
				controlDialog.show();
				Map<String, String> msg = ReportParams.build("1", activity.cardInfo.getId());
				msg.put("e1", "2");
				// 上报itemid和e1=2
				StatsReporter.getInstance().report(msg);

			} else {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(activity.getString(R.string.recommend_url)));
				activity.startActivity(browserIntent);
			}
		}

		// The item id is 1-based; ids outside 1..tapCounts.length throw here.
		int itemId = Integer.valueOf(appInfo.getId());

		// Post-increment: a count of 2 stores 2 in pluginUseCount and leaves 3 in the array.
		activity.pluginUseCount = activity.tapCounts[itemId - 1]++;
		// The buffer is rebuilt on every tap with one entry per list item, so tapCounts must hold
		// at least dataList.size() entries.
		activity.logBuffer = new StringBuffer();
		for (int i = 0; i < activity.dataList.size(); i++) {
			activity.logBuffer.append(activity.tapCounts[i] + "，");
		}

	}
}
