/*
 * Reads the resources' current display metrics and returns the screen size as a two-element array,
 * width then height, in pixels.
 */
package com.lanlezo.main.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtil {

	/**
	 * Screen width and height in pixels.
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
