/*
 * Hosts a plugin packaged as an APK in the download directory, loading its first declared activity
 * class through DexClassLoader and driving it by reflection. onCreate checks that the apkName
 * extra stays inside AppFileHelper.downloadDir, instantiates the class, passes this activity via
 * setActivity, then calls the plugin's onCreate. Later, onPause, onResume, onDestroy and the Back
 * key forward to same-named plugin methods. A battery receiver registered in onCreate and
 * unregistered in onDestroy pushes the level into the plugin's onReceive, and load timing is
 * logged and reported through StatsReporter.
 */
package com.lanlezo.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.lanlezo.main.bean.AppData;
import com.lanlezo.main.util.AppFileHelper;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mobi.thinkchange.android.fw3.StatsReporter;

public class PlugInActivity extends BasicActivity{
	private PlugInReceiver receiver;//接收器
	@SuppressWarnings("rawtypes")
	Class pluginClass;
	private AppData appData;
	/**
	 * Set when the instance is constructed, so the logged open time spans construction through the
	 * plugin's onCreate.
	 */
	long startTime = System.currentTimeMillis();
	long loadEndTime = 0;
	/**
	 * Inner class, so it reads the outer pluginClass and pluginInstance; each battery change is
	 * forwarded to the plugin.
	 */
	public class PlugInReceiver extends BroadcastReceiver {
		final PlugInActivity plugInActivity;
		public PlugInReceiver(PlugInActivity plugInActivity) {
			super();
			this.plugInActivity = plugInActivity;
		}
		@Override
		@SuppressWarnings("unchecked")
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			plugInActivity.batteryLevel = intent.getExtras().getInt("level");// 获得当前电量
			//回调插件当前电量值
			Bundle bundle = new Bundle();
            // batteryLevel is the outer field just assigned through plugInActivity, which is this
            // same activity; the key is spelled "batteryLeve", and the plugin must read that exact
            // key.
            bundle.putInt("batteryLeve", batteryLevel);
            try {
				Method pluginOnReceive = pluginClass.getMethod("onReceive",new Class[] { Bundle.class });
				pluginOnReceive.setAccessible(true);
				// Reflection failures, such as a plugin without onReceive(Bundle), are printed and
				// ignored so later broadcasts still arrive.
				pluginOnReceive.invoke(pluginInstance, bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	Object pluginInstance;
	int batteryLevel;
	private String fromSource;
	private String appName;
	private String apkName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appData = (AppData) this.getApplicationContext();
		
		//初始化接收器
		receiver = new PlugInReceiver(this);
		//为接收器指定action
		IntentFilter Bfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		//注册接收器
		this.registerReceiver(receiver, Bfilter);	
		
		// 加载插件
		if(this.getIntent().getExtras()!=null){
			apkName = this.getIntent().getExtras().getString("apkName");
		}else{
			apkName = "";
		}
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("KEY_START_FROM_OTHER_ACTIVITY", true);
		// Plain string concatenation, so downloadDir must end with a separator for the path to
		// land inside it.
		String dexPath = AppFileHelper.downloadDir + apkName;
		// 指定优化过的dex文件存放地址
		File fileRelease = getDir("dex", 0);
		// 获取当前进程的dex加载器
		ClassLoader localClassLoader = ClassLoader.getSystemClassLoader();
		
		try {		
			// String.valueOf turns a null apkName into "null". Names whose canonical path leaves
			// the download directory are rejected, and the SecurityException lands in the catch
			// below, so no plugin is loaded.
			if (!isInDownloadDir(String.valueOf(apkName))) {
				throw new SecurityException("Invalid plugin name: " + apkName);
			}
			// 加载插件中的类和资源
			DexClassLoader cl = new DexClassLoader(dexPath,fileRelease.getAbsolutePath(), null, localClassLoader);
			// 获取 packageInfo 用于下面获取 Activity 列表
			PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(dexPath,PackageManager.GET_ACTIVITIES);
			// Only the first activity declared in the archive is hosted; an archive with none
			// leaves pluginClass unset.
			if (packageInfo.activities != null && packageInfo.activities.length > 0) {
				
				Activity activity = this;
				String activityname = packageInfo.activities[0].name;// 这里默认将第一个 Activity
				//activity的name
				Log.d("PlugInActivity","activityname = " + activityname);
				
				pluginClass = cl.loadClass(activityname);
				
				pluginInstance = pluginClass.getConstructor().newInstance();
				Log.d("PlugInActivity","instance = " + pluginInstance);
				
				Method setProxy = pluginClass.getMethod("setActivity",new Class[] { Activity.class });
				setProxy.setAccessible(true);
				
				// The host is handed over through setActivity before the plugin's onCreate is
				// invoked with the bundle built above.
				setProxy.invoke(pluginInstance, activity);
			
				Method onCreate = pluginClass.getMethod("onCreate",new Class[] { Bundle.class });
				onCreate.setAccessible(true);
				onCreate.invoke(pluginInstance, bundle);
				//关闭->打开插件运行时间计算
				loadEndTime = System.currentTimeMillis();
				Log.e("PluginTiming", "打开插件运行时间： "+(loadEndTime-startTime)+"ms");
				Log.e("PluginActivity", "解压插件运行时间： "+appData.getLastSyncTime()+"ms");
				
				Map<String, String> map = new HashMap<String, String>();
				 map.put("v3", String.valueOf(appData.getLastSyncTime()));
				 map.put("v4", String.valueOf(loadEndTime-startTime));
				 
				 map.put("v20", "2601");//打开插件
				 StatsReporter.getInstance().reportEvent(map);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// from defaults to "all" and appName to "" only when there are no extras at all; extras
		// without the key yield null.
		if(this.getIntent().getExtras()!=null){
			fromSource = this.getIntent().getExtras().getString("from");
		}else{
			fromSource = "all";
		}
		if(this.getIntent().getExtras()!=null){
			appName = this.getIntent().getExtras().getString("appName");
		}else{
			appName = "";
		}
	}
	
	/**
	 * Resolves base and target canonically, which folds ".." segments and symbolic links, then
	 * walks the target's ancestors. It returns true only when one of them equals base: "a.apk" has
	 * base as its parent, while "../a.apk" resolves outside it. An IOException counts as outside.
	 */
	private static boolean isInDownloadDir(String name) {
		try {
			File base = new File(String.valueOf(AppFileHelper.downloadDir)).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
				if (f.equals(base)) {
					return true;
				}
			}
			return false;
		} catch (java.io.IOException e) {
			return false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
				try {
	            // Forwarded after the host's own teardown; a missing method or an unloaded plugin
	            // is printed and ignored, so the receiver is still unregistered.
	            Method destroy = pluginClass.getMethod("onDestroy");
	            destroy.setAccessible(true);
	            destroy.invoke(pluginInstance);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		//注销接收器
		this.unregisterReceiver(receiver);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//监听返回键
		boolean use = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("from", fromSource);
			bundle.putString("appName", appName);
			intent.putExtras(bundle);
			intent.setClass(this, AllActivity.class);
			// The result carries from and appName back to the caller; the class target set on the
			// intent only travels with it.
			setResult(Activity.RESULT_OK, intent);
			try {
	            Method goBack = pluginClass.getMethod("onGoBack");
	            goBack.setAccessible(true);
	            // The plugin gets onGoBack before the host finishes; a failure there does not stop
	            // the finish.
	            goBack.invoke(pluginInstance);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		    this.finish();
		    use = true;
		}else{
			use = super.onKeyDown(keyCode, event);
		}
		return use;
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
            // Lifecycle calls are forwarded after the host's own handling, and any reflection
            // failure is printed without interrupting the pause.
            Method onPause = pluginClass.getMethod("onPause");
            onPause.setAccessible(true);
            onPause.invoke(pluginInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
            Method onResume = pluginClass.getMethod("onResume");
            onResume.setAccessible(true);
            onResume.invoke(pluginInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }

	}
}
