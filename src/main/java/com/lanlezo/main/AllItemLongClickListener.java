/*
 * A long press on a plugin cell unzips that item's cached archive and shows a shortcut popup
 * anchored on the cell's icon. Items with no cached archive get no popup.
 */
package com.lanlezo.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanlezo.main.bean.AppInfo;
import com.lanlezo.main.util.AppFileHelper;

/**
 * GridView中的item的长按事件
 */
final class AllItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final AllActivity activity;

	AllItemLongClickListener(AllActivity allActivity) {
		activity = allActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
		String pluginName = appInfo.getAppName();
		String archivePath = appInfo.getApkName();
		String pkgName = appInfo.getPkgName();
		ImageView iconImage = (ImageView) view.findViewById(R.id.appinfo_img);
		AppFileHelper helper = new AppFileHelper(activity);
		boolean archiveCached = AppFileHelper.isImageCached(archivePath);
		if (archiveCached) {
			AppFileHelper.unzipCachedFile(archivePath);
			helper.showShortcutPopup(activity, iconImage, archivePath,
					pluginName);
		}
		// False leaves the long press unconsumed.
		return false;
	}
}
