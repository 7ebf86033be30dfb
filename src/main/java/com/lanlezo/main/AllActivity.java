/*
 * Main screen with a paged layout, a row of page indicator dots and a loading overlay; its data is
 * loaded by a background task started in onCreate. onCreate also requests card info from
 * StatsReporter with this activity as the listener. onInfoLoaded stores that info and posts a
 * report task for each card that has data. The static helpers enablePlugin and enableAd set the
 * flags that showMenuPopup reads each time the slide-in menu opens. When a launched activity
 * returns, onActivityResult turns pluginStartTime into a usage time and reports it. The back key
 * opens an exit dialog, and onStop sends a one-time session report plus a broadcast when the app
 * leaves the foreground.
 */
package com.lanlezo.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlezo.main.bean.AppData;
import com.lanlezo.main.util.AppFileHelper;
import com.lanlezo.main.util.DisplayUtil;
import com.lanlezo.main.util.ScrollLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import mobi.thinkchange.android.fw3.CardInfo;
import mobi.thinkchange.android.fw3.CardInfoListener;
import mobi.thinkchange.android.fw3.StatsReporter;
import mobi.thinkchange.android.fw3.base.util.AppStateUtil;
import mobi.thinkchange.android.fw3.base.util.ReportParams;
import mobi.thinkchange.android.fw3.control.ExitDialog;
import mobi.thinkchange.android.fw3.control.GuidanceDialog;
import mobi.thinkchange.android.fw3.control.RightsDialog;

public class AllActivity extends BasicActivity implements View.OnClickListener,
		CardInfoListener {

	/**
	 * Items per page, stored as a float. Because the field is static, the value set by the latest
	 * onCreate holds for every instance and for any code that reads it statically.
	 */
	static float pageSize = 12.0f;
	String pluginId;
	boolean pluginEnabled = false;
	boolean adEnabled = false;
	private RelativeLayout anchorLayout;
	PopupWindow menuPopup;
	/**
	 * The badge number on the plug-in menu entry. It is drawn once, on the first successful menu
	 * open, and reused afterwards, so the badge does not change while the activity lives.
	 */
	private int randomValue;
	private boolean firstRandom = true;
	/**
	 * Set when the plug-in entry is tapped. Each menu open inflates a fresh layout, so this flag
	 * makes later opens remove the badge again.
	 */
	private boolean pluginRemoved = false;
	/**
	 * Lets onInfoLoaded accept card info the first time, and afterwards only when the held info
	 * reports itself outdated.
	 */
	private boolean infoLoaded = false;
	boolean updateEnabled;
	boolean updateDialogShown;
	int pluginUseCount;
	private Button menuButton;
	private Button settingsButton;

	/**
	 * Number of pages. With the value 1, setupIndicators hides the indicator bar.
	 */
	int indicatorCount = 1;
	// Tap counts per plug-in, indexed by item id - 1
	int[] tapCounts;
	CardInfo cardInfo;
	AppData appData;
	ArrayList dataList;

	/**
	 * Limits the session report in onStop to the first stop of this instance.
	 */
	private boolean firstStop = true;
	long pluginStartTime;
	long resultTime = 0;
	/**
	 * Whole seconds between pluginStartTime and the returned result; integer division truncates,
	 * so 95500 ms gives 95.
	 */
	long pluginUseSeconds;
	
	//----------上下界面----------
	int[] head_tail;
	RelativeLayout loadingLayout;
	
	ImageView[] indicators;
	
	//----------滚动布局-----------
	LinearLayout indicatorLayout;
	ScrollLayout scrollLayout;
	
	ProgressBar progressBar;
	
	//----------网格布局----------
	GridView gridView;
	
	StringBuffer logBuffer;
	long loadStartMillis;
	long loadEndMillis;
	long loadMillis;
	
	public AdapterView.OnItemClickListener itemClickListener = new AllItemClickListener(
			this);
	public AdapterView.OnItemLongClickListener itemLongClickListener = new AllItemLongClickListener(
			this);

	/**
	 * Inflates a new menu view on every call and shows it in the single PopupWindow created in
	 * onCreate, anchored below the title bar. Every entry's click routes back to onClick.
	 */
	private void showMenuPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.update_menu, null);
		RelativeLayout container = (RelativeLayout) view
				.findViewById(R.id.update_menu_container);
		
		LinearLayout shareBtnContainer = (LinearLayout) view.findViewById(R.id.more_share_container);
		LinearLayout gradeBtnContainer = (LinearLayout) view.findViewById(R.id.more_grade_container);
		LinearLayout aboutBtnContainer = (LinearLayout) view.findViewById(R.id.more_about_container);
		RelativeLayout muiBtnContainer = (RelativeLayout) view.findViewById(R.id.more_mui_container);
		LinearLayout adBtnContainer = (LinearLayout) view.findViewById(R.id.more_ad_container);
		ImageView menuBackBtn = (ImageView) view.findViewById(R.id.update_menu_back);
		
		shareBtnContainer.setOnClickListener(this);
		gradeBtnContainer.setOnClickListener(this);
		aboutBtnContainer.setOnClickListener(this);
		muiBtnContainer.setOnClickListener(this);
		adBtnContainer.setOnClickListener(this);
		menuBackBtn.setOnClickListener(this);

		if (this.pluginEnabled) {
			muiBtnContainer.setVisibility(View.VISIBLE);

			// The badge is the last child of the plug-in entry. It is only set when there are at
			// least two children and the last one is a TextView; otherwise firstRandom stays true
			// and the draw is retried on the next open.
			if (firstRandom) {
				if (muiBtnContainer instanceof ViewGroup) {
					ViewGroup btnContainer = (ViewGroup) muiBtnContainer;
					int count = btnContainer.getChildCount();

					if (count >= 2) {
						View view1 = btnContainer.getChildAt(count - 1);
						if (view1 instanceof TextView) {
							// nextInt(3) yields 0 to 2, so the badge shows 1, 2 or 3.
							randomValue = new Random().nextInt(3) + 1;
							((TextView) view1).setText(String
									.valueOf(randomValue));
							firstRandom = false;
						}
					}
				}
			} else {
				if (pluginRemoved) {
					if (muiBtnContainer instanceof ViewGroup) {
						ViewGroup btnContainer = (ViewGroup) muiBtnContainer;
						int count = btnContainer.getChildCount();

						if (count >= 2) {
							btnContainer.removeViewAt(count - 1);
						}
					}
				} else {
					if (muiBtnContainer instanceof ViewGroup) {
						ViewGroup btnContainer = (ViewGroup) muiBtnContainer;
						int count = btnContainer.getChildCount();

						if (count >= 2) {
							View view1 = btnContainer.getChildAt(count - 1);
							if (view1 instanceof TextView) {
								((TextView) view1).setText(String
										.valueOf(randomValue));
							}
						}
					}
				}
			}
		} else {
			muiBtnContainer.setVisibility(View.GONE);
		}

		if (adEnabled) {
			adBtnContainer.setVisibility(View.VISIBLE);
		} else {
			adBtnContainer.setVisibility(View.GONE);
		}

		// On older platforms a PopupWindow only dismisses on an outside touch when it has a
		// background. So a transparent ColorDrawable is set before showing, then replaced by an
		// empty BitmapDrawable.
		menuPopup.setAnimationStyle(R.style.MenuAnimation);
		menuPopup.setBackgroundDrawable(new ColorDrawable(0));
		menuPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		menuPopup.setOutsideTouchable(true);
		menuPopup.setFocusable(true);
		menuPopup.setContentView(view);
		menuPopup.showAsDropDown(anchorLayout, 0, 0);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());

		// The container is made focusable in touch mode so it receives key events while the
		// focusable popup holds focus; MenuKeyListener handles them.
		container.setFocusable(true);
		container.setFocusableInTouchMode(true);
		container.setOnKeyListener(new MenuKeyListener(this));
	}
	
	private void reportPluginUsage() {
		// The count sent is pluginUseCount plus one; it is computed only for this report.
		int useCount = pluginUseCount + 1;
		
		Log.e("AllActivity", "插件点击次数： "+useCount);
		Log.e("AllActivity", "插件ID： "+pluginId);
		
		// Report keys: v5 is usage seconds, v6 is the use count, v7 is the plug-in id, and v20 is
		// a fixed code.
		Map<String, String> values = new HashMap<String, String>();
		values.put("v5", String.valueOf(pluginUseSeconds));
		values.put("v6", String.valueOf(useCount));
		values.put("v7", pluginId);
		values.put("v20", "2601");
		StatsReporter.getInstance().reportValues(values);
	}
	
	// Adds one page indicator dot per page; the first one starts as the current page
	static void setupIndicators(AllActivity activity) {
		activity.indicatorLayout = (LinearLayout) activity.findViewById(R.id.indicator_layout);
		// indicatorCount must be at least 1, because indicators[0] is read at the end. With one
		// page the dot is still built, but the bar is hidden.
		if (activity.indicatorCount == 1) {
			activity.indicatorLayout.setVisibility(View.GONE);
		}
		int count = activity.indicatorCount;
		for (int i = 0; i < count; i++) {
			ImageView indicator = new ImageView(activity);
			// The 12 by 12 size and the 20 left margin are raw pixels, not dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			params.gravity = Gravity.CENTER_VERTICAL;
			params.setMargins(20, 0, 0, 0);
			indicator.setLayoutParams(params);
			indicator.setImageResource(R.drawable.page_indicator);
			activity.indicatorLayout.addView(indicator);
		}
		activity.indicators = new ImageView[activity.indicatorCount];
		for (int i = 0; i < activity.indicatorCount; i++) {
			// Children are read back by position, so the indicator layout must start empty for
			// these to be the dots just added.
			activity.indicators[i] = (ImageView) activity.indicatorLayout.getChildAt(i);
			activity.indicators[i].setEnabled(true);
			activity.indicators[i].setTag(Integer.valueOf(i));
		}
		// A disabled dot marks the current page and an enabled one marks the others. The tag holds
		// the page index, starting at page 0.
		activity.indicators[0].setEnabled(false);
	}
	
	static void enablePlugin(AllActivity activity) {
		activity.pluginEnabled = true;
	}
	
	static void enableAd(AllActivity activity) {
		activity.adEnabled = true;
	}
	
	@Override
	public final void onInfoLoaded(CardInfo info) {
		// The callback is ignored when the activity is finishing or the info is null.
		// runOnUiThread makes each report task run on the UI thread, whichever thread delivers
		// this callback.
		if (!isFinishing() && info != null) {
			if (!infoLoaded || (cardInfo != null && cardInfo.isOutdated())) {
			
				StatsReporter.getInstance().onInfoReceived();
				cardInfo = info;
				infoLoaded = true;
	
				if (info.getFirstCard().hasData()) {
					this.runOnUiThread(new AllFirstReportTask(this));
				}
	
				if (info.getSecondCard().hasData()) {
					this.runOnUiThread(new AllSecondReportTask(this));
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OK and canceled results are handled the same way: hide the loading overlay, compute the
		// usage time and report it. A result with no data intent only hides the overlay.
		if (data != null) {
			Bundle extras = data.getExtras();
			String from = extras.getString("from");
			extras.getString("appName");

			switch (resultCode) {
			case RESULT_OK:
				loadingLayout.setVisibility(View.GONE);
				resultTime = System.currentTimeMillis();
				// A result whose from extra is DownloadTask reports 0 seconds; any other source is
				// timed from pluginStartTime.
				if (from.equals("DownloadTask")) {
					pluginUseSeconds = 0;
				} else {
					pluginUseSeconds = (resultTime - pluginStartTime)/1000;
				}
				
				Log.e("AllActivity", "插件使用时长： "+ pluginUseSeconds+"s");
				reportPluginUsage();
				break;

			case RESULT_CANCELED:
				loadingLayout.setVisibility(View.GONE);
				resultTime = System.currentTimeMillis();
				if (from.equals("DownloadTask")) {
					pluginUseSeconds = 0;
				} else {
					pluginUseSeconds = (resultTime - pluginStartTime)/1000;
				}
				
				Log.e("AllActivity", "插件使用时长： "+ pluginUseSeconds+"s");
				reportPluginUsage();
				break;
                
			default :
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Handles both the title bar buttons and the menu entries inflated by showMenuPopup.
		if (v.getId() == R.id.back_img) {
			showMenuPopup();
		} else if (v.getId() == R.id.more_share_container) {
				Intent email = new Intent(android.content.Intent.ACTION_SEND);  
				email.setType("text/*");
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_subject_mui));
				email.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_content_url));  
				// Wrapping the intent in a chooser titled with the activity title makes the app
				// picker appear even when a default app exists.
				startActivity(Intent.createChooser(email, getTitle()));
		} else if (v.getId() == R.id.update_menu_back) {
			menuPopup.dismiss();
		} else if (v.getId() == R.id.more_about_container) {
			Intent intent = new Intent();
			intent.setClass(AllActivity.this, AboutActivity.class);
			startActivity(intent);
			menuPopup.dismiss();
		} else if (v.getId() == R.id.more_grade_container) {
			prefsEditor.putString("plugIn_pkg", getPackageName());
			prefsEditor.commit();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_url))));
			menuPopup.dismiss();
		} else if (v.getId() == R.id.action_settings) {
			Intent intent = new Intent();
			intent.setClass(AllActivity.this, Setting.class);
			startActivity(intent);
		} else if (v.getId() == R.id.more_mui_container) {
			 // This needs cardInfo to be loaded; the entry is only visible after pluginEnabled is
			 // set. It shows the first card's dialog and reports a first-card click with e1 set to
			 // 2. It then strips the badge from this entry and sets pluginRemoved so that later
			 // menus drop it too.
			 GuidanceDialog guidanceDialog = new GuidanceDialog(this,
						R.style.add_view_dialog, cardInfo.getFirstCard().getData(), cardInfo.getConfig());
			 guidanceDialog.setCanceledOnTouchOutside(false);
			 guidanceDialog.show();
			 
			 Map<String, String> values = ReportParams.create("1", cardInfo.getConfig());
			 values.put("e1", "2");
			 StatsReporter.getInstance().reportFirstCardClick(values);
					 
			 if (v instanceof ViewGroup) {
					ViewGroup btnContainer = (ViewGroup) v;
					int count = btnContainer.getChildCount();

					if (count >= 2) {
						btnContainer.removeViewAt(count - 1);
					}
					
					pluginRemoved = true;
			}
		} else if (v.getId() == R.id.more_ad_container) {
				// Same pattern for the second card, reported without an e1 value.
				RightsDialog rightsDialog = new RightsDialog(this,
						cardInfo.getSecondCard().getData(), cardInfo.getConfig());
				rightsDialog.setCanceledOnTouchOutside(false);
				rightsDialog.show();
				Map<String, String> values = ReportParams.create("2", cardInfo.getConfig());
					StatsReporter.getInstance().reportSecondCardClick(values);
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_layout);
		// The application object must be an AppData instance, or this cast throws.
		appData = (AppData) getApplicationContext();
		
		scrollLayout = (ScrollLayout) findViewById(R.id.scrolllayout);
		loadingLayout = (RelativeLayout)findViewById(R.id.loading_container);
		
		//设置顶栏控件
		menuButton = (Button) findViewById(R.id.back_img);
		menuButton.setOnClickListener(this);
		settingsButton = (Button) findViewById(R.id.action_settings);
		settingsButton.setOnClickListener(this);
		
		anchorLayout = (RelativeLayout) findViewById(R.id.about_title);
		
		// The screen size is queried up to four times; only 240x320 and 320x480 get the smaller 9
		// page size.
		if ((DisplayUtil.getScreenSize(this)[0] == 240 && DisplayUtil.getScreenSize(this)[1] == 320)
				|| (DisplayUtil.getScreenSize(this)[0] == 320 && DisplayUtil.getScreenSize(this)[1] == 480)) {
			pageSize = 9;
		} else {
			pageSize = 12;
		}

		AppFileHelper.createNoMediaDir();
		menuPopup = new PopupWindow(this);
		dataList = new ArrayList();
		// On first run, update_dialog defaults to not shown and isUpdate defaults to enabled.
		updateDialogShown = prefs.getBoolean("update_dialog", false);
		updateEnabled = prefs.getBoolean("isUpdate", true);
		new AllLoadTask(AllActivity.this).execute();
		prefsEditor.putBoolean("isOpenMain", true);
		prefsEditor.commit();
		findViewById(R.id.update_btns_bar_container).setVisibility(View.GONE);
		findViewById(R.id.restore_update_btn_bar).setVisibility(View.GONE);
		
		findViewById(R.id.update_btns_bar_container).setOnClickListener(this);
		findViewById(R.id.restore_update_btn_bar).setOnClickListener(this);
		
		Intent notifyIntent = getIntent();
		String notifyResult = notifyIntent.getStringExtra("from");
		
		Map<String, String> notifyValues = new HashMap<String, String>();
		
		// The launching intent's from extra maps notification opens to isnotifycku 1 or 2; any
		// other source sends an empty map.
		if ("tcu3.notifycku".equals(notifyResult)) {
			notifyValues.put("isnotifycku", "1");
		} else if ("tcu3.notifyopen".equals(notifyResult)) {
			notifyValues.put("isnotifycku", "2");
		} 
		// Reset before the request, so the first onInfoLoaded after it is always accepted.
		this.infoLoaded = false;
		
		StatsReporter.getInstance().init(
				this.getApplicationContext());   
		// This activity is passed as the listener, so the result arrives in onInfoLoaded.
		StatsReporter.getInstance().requestInfo(this, notifyValues);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Each flag is written only while it is still set, so it flips once, the first time this
		// screen is destroyed.
		if (prefs.getBoolean("first_use", true)) {
			prefsEditor.putBoolean("first_use", false);
			prefsEditor.commit();
		}

		// 版本提示设定为false
		if (prefs.getBoolean("is_new_version", true)) {
			prefsEditor.putBoolean("is_new_version", false);
			prefsEditor.commit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the exit dialog and consumes the key. Until card info arrives, null is
		// passed for the card and the config.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog dlg = new ExitDialog(this, cardInfo != null ? cardInfo.getExitCard() : null, 
					cardInfo != null ? cardInfo.getConfig() : null);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setListener(new ExitDialogListener(this));
			dlg.show();
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu opens the popup only when it is not already showing; otherwise the key goes to
			// the default handler.
			if (!menuPopup.isShowing()) {
				showMenuPopup();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if (firstStop) {
			Map<String, String> values = new HashMap<String, String>();
			// v1 and v2 come from AppData's start time and last check time.
			values.put("v1", String.valueOf(appData.getStartTime()));
			values.put("v2", String.valueOf(appData.getLastCheckTime()));
			values.put("v20", "2601");
			StatsReporter.getInstance().reportValues(values);
			firstStop = false;
		}
		
		// When no activity of the app is in the foreground, this sends a broadcast limited by
		// setPackage to this app's own package.
		if (!AppStateUtil.isAppOnForeground(getApplicationContext())) {
			Intent intent = new Intent();
			intent.setPackage(getApplicationContext().getPackageName());
			intent.setAction("mobi.thinkchange.android.fw.CURR_APP_2_BACKGROUND");
			getApplicationContext().sendBroadcast(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
