package com.lanlezo.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lanlezo.main.PlugInActivity;
import com.lanlezo.main.R;
import com.lanlezo.main.bean.AppData;
import com.lanlezo.main.cache.ImageCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's folders and files: the data folder, the plug-in download folder and the image cache,
 * bundled assets copied into them, plug-in archives unpacked, and the home-screen shortcut popup.
 */
public final class AppFileHelper implements View.OnClickListener {
	public static String appDataDir;
	public static String downloadDir;
	public static final String imageCacheDirName = "imageCahe";
	private static AppData appData;

	private Activity activity;
	private ImageView icon;
	private String apkName;
	private String name;
	private PopupWindow popup;

	/**
	 * The folders follow the Context's data folder, wherever the host keeps it.
	 */
	public AppFileHelper(Context context) {
		// The application must be an AppData. unzipCachedFile reports through this static field,
		// so a helper has to be built before it runs.
		appData = (AppData) context.getApplicationContext();
		// The trailing slash lets names be appended directly, as downloadDir does with
		// "download/".
		appDataDir = context.getApplicationInfo().dataDir + "/";
		downloadDir = appDataDir + "download/";
	}

	public static void ensureDir(String path) {
		// Creates missing parents too. An existing folder is not an error.
		new File(path).mkdirs();
	}

	/**
	 * Copies the asset dir + name to the target file.
	 */
	public static void copyAsset(Context context, String name, String target, String dir) {
		try {
			// The path is dir + name with no separator added, so dir must end with "/" unless the
			// asset is at the root.
			InputStream in = context.getAssets().open(dir + name);
			try {
				ImageCache.copyStream(in, new File(target));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Failures are only logged, so the caller cannot tell that a copy failed.
			e.printStackTrace();
		}
	}

	/**
	 * Copies every file of the assets folder dir, read under prefix, into targetDir.
	 */
	public static void copyAssetsDir(Context context, String targetDir, String prefix, String dir) {
		try {
			// Files are listed under dir but opened under prefix, so prefix must name the same
			// folder with a trailing slash, and targetDir needs one too. Subfolder names are
			// listed as well; opening one fails and is only logged.
			for (String name : context.getAssets().list(dir)) {
				copyAsset(context, name, targetDir + name, prefix);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A .nomedia file keeps the media scanner out of the app's folder.
	 */
	public static void createNoMediaDir() {
		// The folder is made first because createNewFile throws when the parent is missing. It
		// returns false when the file already exists, so repeat calls are harmless.
		ensureDir(appDataDir);
		try {
			new File(appDataDir, ".nomedia").createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Whether the named plug-in archive is in the download folder.
	 */
	public static boolean isImageCached(String name) {
		return new File(downloadDir + name).isFile();
	}

	/**
	 * Unpacks the named archive into a folder beside it, named without the ".apk", and records the
	 * milliseconds it took as the last sync time.
	 */
	public static void unzipCachedFile(String name) {
		long start = System.currentTimeMillis();
		// Drops the last four characters, e.g. "plugin_demo.apk" becomes "plugin_demo". A name
		// shorter than four characters throws.
		File target = new File(downloadDir, name.substring(0, name.length() - 4));
		try {
			ZipInputStream zip = new ZipInputStream(new FileInputStream(downloadDir + name));
			try {
				// A read of zip stops at the end of the current entry, so each copy takes exactly
				// one entry.
				for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
					File file = new File(target, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
					} else {
						// Parent folders are made here as well, since an archive may list a file
						// before its folder or leave out folder entries.
						file.getParentFile().mkdirs();
						ImageCache.copyStream(zip, file);
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs even after a failed unzip. The value is elapsed milliseconds, e.g. 1700, not a
		// clock time.
		appData.setLastSyncTime(System.currentTimeMillis() - start);
	}

	/**
	 * A popup below the icon offering a home-screen shortcut that opens the plug-in.
	 */
	public void showShortcutPopup(Activity activity, ImageView icon, String apkName, String name) {
		// Kept for onClick, which builds the shortcut from the last popup shown.
		this.activity = activity;
		this.icon = icon;
		this.apkName = apkName;
		this.name = name;
		Button button = new Button(activity);
		button.setText(R.string.add_shortcut);
		button.setOnClickListener(this);
		// Focusable, so the popup takes touches and the back key while it shows.
		popup = new PopupWindow(button, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is needed for an outside touch to dismiss the popup. Colour 0
		// keeps it transparent.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(icon);
	}

	/**
	 * The shortcut's intent carries the extras a tap on the grid sends.
	 */
	@Override
	public void onClick(View v) {
		Intent open = new Intent(Intent.ACTION_MAIN);
		open.setClass(activity, PlugInActivity.class);
		open.putExtra("from", "all");
		open.putExtra("apkName", apkName);
		open.putExtra("appName", name);
		// sendBroadcast gets no answer, so whether a shortcut appears is not known here.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
		Drawable drawable = icon.getDrawable();
		// Without a bitmap drawable, the icon extra is left out.
		if (drawable instanceof BitmapDrawable) {
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, ((BitmapDrawable) drawable).getBitmap());
		}
		activity.sendBroadcast(shortcut);
		popup.dismiss();
	}

	/**
	 * Returns a new ARGB_8888 bitmap the size of the source. The source is not changed.
	 */
	public static Bitmap toGrayscale(Bitmap bitmap) {
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 maps each pixel to its luminance and keeps its alpha.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}
}
