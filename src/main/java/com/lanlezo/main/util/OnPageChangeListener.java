package com.lanlezo.main.util;

/**
 * Told by ScrollLayout each time it settles on another page.
 */
public interface OnPageChangeListener {
	/**
	 * The page is zero-based and clamped to existing pages. This is not called when the page stays
	 * the same.
	 */
	void onPageChanged(int page);
}
