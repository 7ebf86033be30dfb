/*
 * Splash screen. onCreate sets up the stats reporter and the app's AppData object, then starts
 * StartCopyTask on its own thread to copy bundled data. It also posts StartNavigateTask to go to
 * HelpActivity 2000 ms later. The move does not wait for the copy thread. startTime, endTime and
 * copyTime are shared with StartCopyTask, which writes the last two from its thread.
 */
package com.lanlezo.main;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.lanlezo.main.bean.AppData;

import mobi.thinkchange.android.fw3.StatsReporter;
import mobi.thinkchange.android.fw3.core.util.ActivityHelper;

public class StartActivity extends BasicActivity {
	private ImageView splashView;// 过渡动画图片
	private AnimationDrawable splashAnimation;// 过渡动画
	AppData appData;

	long startTime;

	long endTime;

	long copyTime;
	private Thread loadThread; // 加载线程
	private Handler handler = new Handler();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityHelper.prepare(StartActivity.this);
		StatsReporter.getInstance().init(StartActivity.this);
		// The application object must be an AppData, or this cast throws.
		this.appData = (AppData) getApplicationContext();
		setContentView(R.layout.start);

		// Set before the copy thread starts, so StartCopyTask can measure from it.
		startTime = System.currentTimeMillis();

		// 开始动画效果
		splashView = (ImageView) StartActivity.this
				.findViewById(R.id.start_imageview);
		splashView.setBackgroundResource(R.anim.splash);
		splashAnimation = (AnimationDrawable) splashView.getBackground();

		loadThread = new Thread(new StartCopyTask(StartActivity.this));
		loadThread.start(); // 拷贝数据库线程

		// 延时跳转
		handler.postDelayed(new StartNavigateTask(StartActivity.this),
				2000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving during the splash drops the pending move to help.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * The frame animation is started when the window gains focus, not in onCreate, where it may
	 * not yet animate.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (splashAnimation != null) {
				splashAnimation.start();
			}
		}
	}

}
