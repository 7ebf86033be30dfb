package com.lanlezo.plugin.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in plug-in: a plain class that the host's PlugInActivity drives by reflection. It shows its
 * name (the host intent's appName), the last lifecycle call it got and the battery level it was
 * last given. On a phone the archive holds dex; the build packs these .class files instead.
 */
public class DemoPlugin {
	private Activity activity;
	private TextView text;
	private String state = "created";
	private int batteryLevel = -1;

	public DemoPlugin() {
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		text = new TextView(activity);
		text.setTextSize(20);
		text.setPadding(32, 32, 32, 32);
		activity.setContentView(text);
		show("created");
	}

	public void onResume() {
		show("resumed");
	}

	public void onPause() {
		show("paused");
	}

	public void onGoBack() {
		show("going back");
	}

	public void onDestroy() {
		show("destroyed");
	}

	public void onReceive(Bundle bundle) {
		batteryLevel = bundle.getInt("batteryLeve");
		show(state);
	}

	private void show(String newState) {
		state = newState;
		text.setText(activity.getIntent().getStringExtra("appName") + "\n" + state
				+ "\nbattery: " + (batteryLevel < 0 ? "?" : batteryLevel + "%"));
	}
}
