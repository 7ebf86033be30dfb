/*
 * Shows the about screen and turns each of its seven buttons into an outgoing intent: closing the
 * screen, opening the feedback or store link, or sharing the share_subject and share_content
 * strings. Most share buttons first target one installed app by package name. Which app is chosen
 * depends on whether the default locale equals simplified Chinese. When that app is missing, the
 * code either shows a toast or builds a web share URL and hands it to openUrl. onStart sets a
 * decoded bitmap as the background of main_shape, and onStop asks for a garbage collection.
 */
package com.lanlezo.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class AboutActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Built once in the constructor and passed to runOnUiThread at the end of onCreate. Because
	 * onCreate already runs on the UI thread, that call runs the task at once, after the layout
	 * has been set.
	 */
	private Runnable uiTask;
	public AboutActivity() {
		uiTask = new AboutVersionTask(this);
	}
	

	/**
	 * Sends a VIEW intent for the URL. A null context or a null or empty URL returns silently, and
	 * ActivityNotFoundException is swallowed, so a device with no app for the URL does nothing.
	 * Every web fallback in onClick goes through here.
	 */
	private static void openUrl(Context context, String url) {
		if ((context == null) || TextUtils.isEmpty(url)) {
			return;
		}

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Starting an activity from a non-Activity context needs a new-task flag; an Activity
			// caller starts it in its own task.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (ActivityNotFoundException ignore) {
		}
	}

	@Override
	public void onClick(View v) {
		Locale local = Locale.getDefault();
		// This is an exact Locale match on language zh with country CN, so zh_TW or a bare zh
		// locale takes the non-Chinese branch of each share button.
		boolean isChinese = local.equals(Locale.SIMPLIFIED_CHINESE);
		switch (v.getId()) {
		case R.id.about_button5:
			finish();
			break;

		case R.id.about_button6:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.feedback_url))));
			break;
			
		case R.id.about_button7:
			// Stores this app's package under plugIn_pkg before leaving for the store page. commit
			// writes synchronously, so the value is saved before the store activity starts.
			prefsEditor.putString("plugIn_pkg", getPackageName());
			prefsEditor.commit();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_url))));
			break;

		case R.id.about_button1:
			Intent email = new Intent(android.content.Intent.ACTION_SEND);  
			email.setType("text/*");
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
			email.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_content));  
			startActivity(email);  
			break;

		case R.id.about_button2:
			if (isChinese) {
				String subject = getString(R.string.share_subject);
				String content = getString(R.string.share_content);
				if (this != null) {
					try {
						Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
						intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
						if (!(this instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						// Restricting the intent to one package makes startActivity throw
						// ActivityNotFoundException when that app is absent. The catch below turns
						// that into a toast.
						intent.setPackage("com.tencent.mm");
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(this, "您没有安装微信", Toast.LENGTH_SHORT)
						.show();
					}

				}
			} else {
				String subject = getString(R.string.share_subject);
				String content = getString(R.string.share_content);
				// share_url is used only by the web fallback; the intent to the app carries
				// share_content.
				String url = getString(R.string.share_url);
				if (this != null) {
					try {
						Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
						intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
						if (!(this instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						intent.setPackage("com.google.android.apps.plus");
						startActivity(intent);
					} catch (Exception e) {

						// The fallback appends the stored share_url to the web share endpoint as
						// it stands.
						String shareStr = "https://plus.google.com/share?url="
								+ url;
						openUrl(this,shareStr);
					}
				}
			}
			break;

		case R.id.about_button3:
			if (isChinese) {
				String subject = getString(R.string.share_subject);
				String content = getString(R.string.share_content);
				if (this != null) {
					try {
						Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
						intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
						if (!(this instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						intent.setPackage("com.sina.weibo");
						startActivity(intent);
					} catch (Exception e) {
						// In the web fallback, content is URL-encoded as UTF-8 into the title
						// parameter; for example, a space becomes '+'. If content is empty, only
						// the bare share endpoint is opened.
						StringBuilder builder = new StringBuilder();
						builder.append("http://v.t.sina.com.cn/share/share.php?title=");
						
						if (!TextUtils.isEmpty(content)) {
							try {
								builder.append(URLEncoder.encode(content,
										"UTF-8"));
							} catch (UnsupportedEncodingException exception) {
								// Every Java platform must support UTF-8, so this branch is not
								// expected to run. If it did, the URL would be opened without any
								// text appended.
								exception.printStackTrace();
							}
						}
						openUrl(this,builder.toString());
					}
				}
			} else {
				String subject = getString(R.string.share_subject);
				String content = getString(R.string.share_content);
				if (this != null) {
					try {
						Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
						intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
						if (!(this instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						intent.setPackage("com.twitter.android");
						startActivity(intent);
					} catch (Exception e) {
						StringBuilder builder = new StringBuilder();
						builder.append("https://twitter.com/intent/tweet?text=");
						// Putting the emptiness check inside the try gives the same result as the
						// other branches: the text is appended only when non-empty.
						try {
							if (!TextUtils.isEmpty(content)) {
								builder.append(URLEncoder.encode(content,
										"UTF-8"));
							}
						} catch (UnsupportedEncodingException exception) {
							exception.printStackTrace();
						}
						openUrl(this,builder.toString());
					}
				}
			}
			break;

			case R.id.about_button4:
				if (isChinese) {
					String subject = getString(R.string.share_subject);
					String content = getString(R.string.share_content);
					if (this != null) {
						try {
							Intent intent = new Intent(android.content.Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
							intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
							if (!(this instanceof Activity)) {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							intent.setPackage("com.tencent.WBlog");
							startActivity(intent);
						} catch (Exception e) {
							StringBuilder builder = new StringBuilder();
							builder.append("http://share.v.t.qq.com/index.php?c=share&a=index&title=");
							if (!TextUtils.isEmpty(content)) {
								try {
									builder.append(URLEncoder.encode(content,
											"UTF-8"));
								} catch (UnsupportedEncodingException exception) {
									exception.printStackTrace();
								}
							}
							openUrl(this,builder.toString());
						}
					}
				} else {
					String subject = getString(R.string.share_subject);
					// In this branch the shared text is share_url, not share_content. The fallback
					// passes that same value as the u parameter.
					String content = getString(R.string.share_url);
					if (this != null) {
						try {
							Intent intent = new Intent(android.content.Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
							intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
							if (!(this instanceof Activity)) {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}

							intent.setPackage("com.facebook.katana");
							startActivity(intent);
						} catch (Exception e) {
							StringBuilder builder = new StringBuilder();
							// Encoding keeps the whole value inside the single u parameter; for
							// example, '&' becomes %26 and '/' becomes %2F.
							builder.append("http://www.facebook.com/sharer/sharer.php?u=");
							if (!TextUtils.isEmpty(content)) {
								try {
									builder.append(URLEncoder.encode(content,
											"UTF-8"));
								} catch (UnsupportedEncodingException exception) {
									exception.printStackTrace();
								}
							}
							openUrl(this,builder.toString());
						}
					}
				}
				break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All seven buttons are registered with this activity, and onClick dispatches on the view
		// id.
		setContentView(R.layout.about);

		//about_button1 share_button
		//about_button2 g+
		//about_button3 twitter
		//about_button4 facebook
		findViewById(R.id.about_button2).setOnClickListener(this);
		findViewById(R.id.about_button1).setOnClickListener(this);
		findViewById(R.id.about_button3).setOnClickListener(this);
		findViewById(R.id.about_button4).setOnClickListener(this);
		findViewById(R.id.about_button5).setOnClickListener(this);
		findViewById(R.id.about_button6).setOnClickListener(this);
		findViewById(R.id.about_button7).setOnClickListener(this);
		this.runOnUiThread(uiTask);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;

		// Back closes the screen directly and consumes the key; any other key falls back to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	protected void onStart() {
		super.onStart();

		Resources res = getResources();
		// The bitmap is decoded on every onStart, so each return to this screen builds a new
		// bitmap and drawable for main_shape.
		Bitmap pattern = BitmapFactory.decodeResource(res,
				R.drawable.brushed_alu);
		View screen = this.findViewById(R.id.main_shape);

		Drawable android = new BitmapDrawable(res, pattern);
		screen.setBackgroundDrawable(android);

	}


	@Override
	protected void onStop() {
		super.onStop();

		View screen = this.findViewById(R.id.main_shape);
		screen.getBackground();

		// System.gc is only a hint to the VM. It is issued here so that bitmaps from earlier
		// onStart calls may be reclaimed sooner while the screen is hidden.
		System.gc();

	}



}
