/*
 * Collects feedback text and hands it to another app through a plain-text ACTION_SEND share,
 * keeping an unsent draft through DraftStore. onCreate loads any stored draft into draftText and
 * offers it back through a dialog. showExitConfirm compares the current input against that same
 * draftText, so leaving with empty or unchanged text skips the save prompt. Both the on-screen
 * back button and the hardware Back key go through showExitConfirm, and submitting deletes the
 * draft before finishing.
 */
package com.lanlezo.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlezo.main.util.DraftStore;

public class Feedback extends BasicActivity implements OnClickListener{
	private Button backButton;
	private Button submitButton;
	private TextView eulaLink;
	EditText feedbackInput;
	Button saveButton;
	/**
	 * Draft read in onCreate; showExitConfirm treats input equal to it as already saved, so it is
	 * compared rather than saved again.
	 */
	String draftText;
	private String pendingText = null;
	int defaultCharLimit = 200;
	int charLimit = defaultCharLimit;
	private void showExitConfirm(){
		String currentText = feedbackInput.getText().toString();
		// Empty input, or input matching the loaded draft, closes at once: a draft "abc" restored
		// and left untouched gives nothing new to save, so no dialog appears.
		if("".equals(currentText)||currentText.equals(draftText)){
			this.finish();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("反馈尚未发送，是否保存？");
		builder.setTitle("注意");
		builder.setPositiveButton("确定", new FeedbackSaveDraftListener(this));
		builder.setNegativeButton("取消", new FeedbackCancelListener(this));
		builder.create().show();
	}
	//保存草稿
	static void saveDraft(Feedback feedback, String text){
		new DraftStore(feedback).save(text);
	}
	//删除草稿
	static void deleteDraft(Feedback feedback){
		new DraftStore(feedback).clear();
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.main_back){			//返回
			showExitConfirm();
		}else if(v.getId() == R.id.feedback_submit){
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, feedbackInput.getText().toString());
			startActivity(intent);
			// The draft is cleared right after the share is started, whatever the receiving app
			// then does, and finish closes the form.
			deleteDraft(this);
			finish();
		}else if(v.getId() == R.id.feedback_eula_text){
			Intent intent = new Intent();
			intent.setData(Uri.parse("http://apps.example/eula"));
			intent.setAction(Intent.ACTION_VIEW);
			startActivity(intent);	
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		//返回
		backButton = (Button)findViewById(R.id.main_back);
		backButton.setOnClickListener(this);
		//提交
		submitButton = (Button)findViewById(R.id.feedback_submit);
		submitButton.setOnClickListener(this);
		//EULA
		eulaLink = (TextView)findViewById(R.id.feedback_eula_text);
		eulaLink.setText(Html.fromHtml("<font color='#00448E'>"+getResources().getString(R.string.feedback_eula_text)+"</font>"));
		eulaLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		eulaLink.setOnClickListener(this);
		//反馈内容输入框
		feedbackInput = (EditText)findViewById(R.id.feedback_input_text);
		saveButton = (Button)findViewById(R.id.feedback_draft_save_button);
		feedbackInput.addTextChangedListener(new FeedbackTextWatcher(this));
		//读取草稿
		DraftStore draftStore = new DraftStore(this);
		draftText = draftStore.load();
		
		// Only a non-null, non-empty draft triggers the restore prompt; otherwise the input starts
		// blank and draftText stays as loaded.
		if(draftText!=null&&!"".equals(draftText)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("发现草稿是否加载？");
			builder.setTitle("注意");
			builder.setPositiveButton("确定", new FeedbackRestoreListener(this));
			builder.setNegativeButton("删除", new FeedbackActionListener(this));
			builder.create().show();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showExitConfirm();
			// Returning true consumes Back so the activity does not close before the user answers
			// the save prompt.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
