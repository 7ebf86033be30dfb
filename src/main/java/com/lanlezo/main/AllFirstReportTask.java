package com.lanlezo.main;

import java.util.Map;

import mobi.thinkchange.android.fw3.StatsReporter;
import mobi.thinkchange.android.fw3.core.util.ReportParams;

/**
 * 上报统计信息
 */
final class AllFirstReportTask implements Runnable {
	private final AllActivity activity;

	AllFirstReportTask(AllActivity allActivity) {
		activity = allActivity;
	}

	/**
	 * Enables the plug-in entries of the menu, then sends event type "6" for the current card.
	 */
	public final void run() {
		AllActivity.enablePlugin(activity);
		Map<String, String> msg6 = ReportParams.build("6",
				activity.cardInfo.getId());
		StatsReporter.getInstance().report(msg6);
	}
}
