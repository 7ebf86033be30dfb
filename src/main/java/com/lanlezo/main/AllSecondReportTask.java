package com.lanlezo.main;

import java.util.Map;

import mobi.thinkchange.android.fw3.StatsReporter;
import mobi.thinkchange.android.fw3.core.util.ReportParams;

/**
 * 上报统计信息
 */
final class AllSecondReportTask implements Runnable {
	private final AllActivity activity;

	AllSecondReportTask(AllActivity allActivity) {
		activity = allActivity;
	}

	/**
	 * Enables the ad entry of the menu, then queues event type "1" through the deferred path rather
	 * than sending now.
	 */
	public final void run() {
		AllActivity.enableAd(activity);
		Map<String, String> msg1 = ReportParams.build("1",
				activity.cardInfo.getId());
		StatsReporter.getInstance().reportDeferred(msg1);
	}
}
