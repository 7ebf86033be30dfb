/*
 * Loads the plugin list off the UI thread and then builds paged grids. onPreExecute shows the
 * loading layout. doInBackground times the load and stores the list in activity.dataList.
 * onPostExecute records the load time and works out the page count. It builds one GridView per
 * page, hides the loading layout, sets the indicators and makes a fresh zeroed tapCounts sized to
 * the list, which AllItemClickListener indexes.
 */
package com.lanlezo.main;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.lanlezo.main.adapter.PluginListAdapter;
import com.lanlezo.main.data.PluginRepository;
import com.lanlezo.main.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 获取插件详情,并将详情传给Activity显示
 */
final class AllLoadTask extends AsyncTask<Object, Integer, Object> {
	private final AllActivity activity;
	/**
	 * Captured at construction, so a later change to updateEnabled does not affect a running task.
	 */
	private boolean clearBeforeLoad;

	AllLoadTask(AllActivity allActivity) {
		activity = allActivity;
		clearBeforeLoad = allActivity.updateEnabled;
	}

	protected final Object doInBackground(Object... args) {
		// Set on the worker thread; onPostExecute measures the elapsed time from this value.
		activity.loadStartMillis = System.currentTimeMillis();
		PluginRepository pluginRepository = new PluginRepository(activity);
		activity.dataList = pluginRepository.loadPlugins();
		return activity.dataList;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected final void onPostExecute(Object result0) {
		final ArrayList dataList = (ArrayList) result0;
		super.onPostExecute(dataList);
		activity.loadEndMillis = System.currentTimeMillis();
		activity.loadMillis = activity.loadEndMillis
				- activity.loadStartMillis;
		// The value stored is the load duration in milliseconds.
		activity.appData.setLastCheckTime(activity.loadMillis);
		Log.e("StartActivity", "加载数据耗时： " + activity.loadMillis + "ms");
		// 如果list的长度为0，设置indicatorCount为1
		int page = (int) Math.ceil(dataList.size() / AllActivity.pageSize);
		// A page count of 0 still gives one grid and one indicator.
		if (page == 0) {
			activity.indicatorCount = 1;
		} else {
			activity.indicatorCount = page;
		}
		Log.e("AllActivity", "size:" + dataList.size() + " page:" + page);

		// 加载界面的元素
		if (clearBeforeLoad) {
			activity.scrollLayout.removeAllViews();
		}
		// Each page gets its own grid and adapter, and the adapter gets the whole list plus the
		// page index i; activity.gridView ends up holding the last page's grid.
		for (int i = 0; i < activity.indicatorCount; i++) {
			activity.gridView = new GridView(activity);
			PluginListAdapter adapter = new PluginListAdapter(
					activity, dataList, i);

			activity.gridView.setAdapter(adapter);
			// Three columns per page.
			activity.gridView.setNumColumns(3);

			// 按屏幕分辨率设置间隙、边框
			if (DisplayUtil.getScreenSize(activity)[0] == 1080
					&& DisplayUtil.getScreenSize(activity)[1] == 1920) {
				// Only the listed sizes match exactly. 1080x1920 gets spacing 43 and side padding
				// 20; 1440x2560 falls to the last branch with spacing 60 and default padding;
				// 600x1024 matches nothing and keeps the defaults.
				activity.gridView.setVerticalSpacing(43);
				activity.gridView.setPadding(20, 0, 20, 0);
			} else if (DisplayUtil.getScreenSize(activity)[0] == 800
					&& DisplayUtil.getScreenSize(activity)[1] == 1280) {
				activity.gridView.setVerticalSpacing(23);
				activity.gridView.setPadding(25, 27, 25, 0);
			} else if (DisplayUtil.getScreenSize(activity)[0] == 720
					&& DisplayUtil.getScreenSize(activity)[1] == 1280) {
				activity.gridView.setVerticalSpacing(43);
				activity.gridView.setPadding(25, 0, 25, 0);
			} else if (DisplayUtil.getScreenSize(activity)[0] == 540
					&& DisplayUtil.getScreenSize(activity)[1] == 960) {
				activity.gridView.setVerticalSpacing(10);
				activity.gridView.setPadding(20, 0, 20, 0);
			} else if (DisplayUtil.getScreenSize(activity)[0] == 480
					&& DisplayUtil.getScreenSize(activity)[1] == 800) {
				activity.gridView.setVerticalSpacing(12);
				activity.gridView.setPadding(20, 0, 20, 0);
			} else if (DisplayUtil.getScreenSize(activity)[0] > 1080
					&& DisplayUtil.getScreenSize(activity)[1] > 1920) {
				activity.gridView.setVerticalSpacing(60);
			}
			// Every page shares the activity's listeners.
			activity.gridView.setOnItemClickListener(activity.itemClickListener);
			activity.gridView
					.setOnItemLongClickListener(activity.itemLongClickListener);
			activity.gridView.setSelector(activity.getResources().getDrawable(
					R.drawable.shape));
			// Grids are added in page order, so the child index equals the page index.
			activity.scrollLayout.addView(activity.gridView);
		}

		// 隐藏加载界面
		activity.loadingLayout.setVisibility(View.GONE);

		// 更新指示器
		AllActivity.setupIndicators(activity);
		// 设置并显示滚动界面
		activity.scrollLayout.setIndicators(activity.indicators);
		// The layout is shown only after its indicators are set.
		activity.scrollLayout.setVisibility(View.VISIBLE);
		// Recreated on each load, so tap counts restart at zero whenever the list is reloaded.
		activity.tapCounts = new int[dataList.size()];
		StringBuffer logBuffer = new StringBuffer();
		for (int i = 0; i < dataList.size(); i++) {
			activity.tapCounts[i] = 0;
			logBuffer.append(activity.tapCounts[i] + ",");
		}
	}

	@Override
	protected final void onPreExecute() {
		// This runs on the UI thread before doInBackground starts.
		super.onPreExecute();
		// 显示加载界面
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}
}
