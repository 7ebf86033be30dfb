/*
 * Base activity that gives subclasses the default SharedPreferences, an editor for them and one
 * shared bottom toast. On every resume it copies the stored screen-timeout choice into the system
 * setting.
 */
package com.lanlezo.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

public class BasicActivity extends Activity {
	
	
	protected SharedPreferences prefs;
	protected SharedPreferences.Editor prefsEditor;
	protected Toast toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		
		// One reusable toast, created without text and placed 80 px above the bottom.
		toast = Toast.makeText(this, null, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 80);
	}
	
	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 系统设置更改后，程序得以更新
		SharedPreferences prefs=getSharedPreferences("com.lanlezo.main_preferences", Context.MODE_PRIVATE);
		// Keys 0 to 4 map to 10 s, 30 s, 60 s, 3 min and 5 min; the default 2 gives 60000 ms.
		String screenTimeout=prefs.getString("screenTimeout", "2");
		int screenTimeoutMilli=0;

		if(screenTimeout.equals("0")) {
			screenTimeoutMilli=10000;
		} else if(screenTimeout.equals("1")) {
			screenTimeoutMilli=30000;
		} else if(screenTimeout.equals("2")) {
			screenTimeoutMilli=60000;
		} else if(screenTimeout.equals("3")) {
			screenTimeoutMilli=180000;
		} else if(screenTimeout.equals("4")) {
			screenTimeoutMilli=300000;
		}

		// Writing a system setting needs the write-settings permission. Any key outside 0 to 4
		// writes 0.
		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, screenTimeoutMilli);
	}

}
