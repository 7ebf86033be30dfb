/*
 * Shows a swipeable help guide whose pages live inside a ScrollLayout, then hands off to
 * AllActivity. onCreate counts the pager's children as pages and registers this activity for
 * page-change callbacks. It also wires buttons that jump between pages by both updating
 * currentPage and scrolling the pager. The enter button, the Back key and a stored-preference
 * check in onCreate all lead to openAllActivity, which forwards the launching intent's extras and
 * closes the guide.
 */
package com.lanlezo.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlezo.main.util.OnPageChangeListener;
import com.lanlezo.main.util.ScrollLayout;

public class HelpActivity extends BasicActivity implements OnClickListener,OnPageChangeListener{

	private Button enterButton;  //开始使用
	private ScrollLayout pager;
	private int pageCount;
	private int currentPage;
	private Button backToSecondButton;
	private Button backToFirstButton;
	private Button gotoThirdButton;
	private Button gotoSecondButton;
	private RelativeLayout pageOneLayout;
	private RelativeLayout pageTwoLayout;
	private RelativeLayout pageThreeLayout;
	private TextView hintText;
	private TextView eulaLink;

	/**
	 * Overwritten in onCreate from the "first_use" preference, which defaults to true when absent.
	 */
	private boolean firstUse = true;

	//开始使用
	private void openAllActivity(){
		Intent intent = new Intent();
		intent.setClass(this, AllActivity.class);
		// Copies the extras of the intent that opened this screen, so AllActivity receives the
		// same launch data.
		intent.putExtras(this.getIntent());
		startActivity(intent);
		// Finishing removes the guide from the back stack, so Back from AllActivity does not
		// return here.
		finish();
	}

	//设置当前页
	private void setCurrentPage(int page){
		// Valid pages run from 0 to pageCount-1; with three child pages, 3 or -1 is ignored and
		// currentPage keeps its value.
		if(page < 0 || page > pageCount-1){
			return;
		}
		if(currentPage == page){
			return;
		}
		currentPage = page;
	}

	//回调处理
	@Override
	public final void onPageChanged(int page) {
		setCurrentPage(page);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.help_main_first_enter_button){
			openAllActivity();
		}else if(v.getId() == R.id.help_main_page_three_eula_text){
			Intent intent = new Intent();
			intent.setData(Uri.parse("http://apps.example/eula"));
			intent.setAction(Intent.ACTION_VIEW);
			startActivity(intent);	
		}else if(v.getId() == R.id.help_main_page_two_goto_first){
			// currentPage is set before scrolling; if the pager then reports the same page through
			// onPageChanged, setCurrentPage returns early on the equality check.
			setCurrentPage(0);
			pager.scrollToScreen(0);
		}else if(v.getId() == R.id.help_main_page_three_goto_second){
			setCurrentPage(1);
			pager.scrollToScreen(1);
		}else if(v.getId() == R.id.help_main_goto_third){
			setCurrentPage(2);
			pager.scrollToScreen(2);
		}else if(v.getId() == R.id.help_main_page_two_goto_second){
			setCurrentPage(1);
			pager.scrollToScreen(1);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_main);
		pager = (ScrollLayout)findViewById(R.id.help_main_wrapper);
		// Page count is taken once here, so the bounds check in setCurrentPage reflects the
		// children present at creation.
		pageCount = pager.getChildCount();
		pager.setOnScreenChangeListener(this);
		currentPage = 0;
		enterButton = (Button)findViewById(R.id.help_main_first_enter_button);
		enterButton.setOnClickListener(this);
		backToFirstButton = (Button)findViewById(R.id.help_main_page_two_goto_first);
		backToFirstButton.setOnClickListener(this);
		backToSecondButton = (Button)findViewById(R.id.help_main_page_three_goto_second);
		backToSecondButton.setOnClickListener(this);
		gotoThirdButton = (Button)findViewById(R.id.help_main_goto_third);
		gotoThirdButton.setOnClickListener(this);
		gotoSecondButton = (Button)findViewById(R.id.help_main_page_two_goto_second);
		gotoSecondButton.setOnClickListener(this);
		
		pageOneLayout = (RelativeLayout)findViewById(R.id.help_main_page_one_layout);
		pageTwoLayout = (RelativeLayout)findViewById(R.id.help_main_page_two_layout);
		pageThreeLayout = (RelativeLayout)findViewById(R.id.help_main_page_three_layout);
		
		hintText = (TextView)findViewById(R.id.help_main_first_text2);
		eulaLink = (TextView)findViewById(R.id.help_main_page_three_eula_text);
		eulaLink.setOnClickListener(this);
		eulaLink.setText(Html.fromHtml("<font color='#4A4AFF'>"+getResources().getString(R.string.eula_text)+"</font>"));
		getResources().getConfiguration().locale.getLanguage();
		// The hint and the EULA link start hidden, even though the link already has its text and
		// click listener.
		hintText.setVisibility(View.INVISIBLE);
		eulaLink.setVisibility(View.INVISIBLE);
		
		firstUse = prefs.getBoolean("first_use", true);
		// The guide is skipped straight to AllActivity only when this is not the first use and
		// "isHelp" is false or absent; prefs comes from BasicActivity.
		if(!firstUse&&!prefs.getBoolean("isHelp", false)){
			openAllActivity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back opens AllActivity instead of simply closing, so the guide never exits to a
			// blank task.
			openAllActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
