/*
 * Each pass builds the activity named by the current intent, waits for the splash where needed,
 * then advances the clock two seconds and takes whatever activity it started next. The loop ends
 * at the first screen that starts nothing. That screen is the one printed and drawn.
 */
package com.lanlezo.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlezo.main.bean.AppData;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start (not a test): launches the app as the home screen does, lets the splash copy and its
 * 2 s pass, follows each screen it opens, prints the screen that shows with its texts and writes a
 * screenshot of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanlezo.main");
		// intent is null only after a screen started nothing, and that screen has already been
		// reported.
		while (intent != null) {
			Class<? extends Activity> screen = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			AppData appData = (AppData) activity.getApplication();
			// Only for the splash: sleeps up to 100 × 50 ms, five seconds of real time, while
			// startTime is still 0, so that the copy thread can finish before the clock moves.
			for (int i = 0; i < 100 && activity instanceof StartActivity
					&& appData.getStartTime() == 0; i++) {
				Thread.sleep(50);
			}
			// Two seconds is enough for the splash's delayed start of the next screen to fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent == null) {
				System.out.println("Screen: " + screen.getSimpleName());
				View root = activity.getWindow().getDecorView();
				printTexts(root);
				// The bitmap takes the decor view's laid-out size. NATIVE graphics mode, set on
				// the class, makes draw produce real pixels for the PNG.
				Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
						Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				File file = new File("target/screen.png");
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				System.out.println("Screenshot: " + file.getAbsolutePath());
			}
		}
	}

	/**
	 * Walks the view tree depth-first and prints non-empty texts. A view that is not visible is
	 * skipped together with all its children.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
