/*
 * Two constant arrays of attribute resource ids, kept in the order listed.
 */
package com.lanlezo.main;

public final class StyleAttrIds {
	public static final int[] themeAttrs = new int[] { 
      0x7f010002, 
      0x7f010003, 
      0x7f010004, 
      0x7f010005, 
	};
	public static final int[] themeColorAttrs = new int[] { 
      0x7f010000, 
      0x7f010001, 
	};
}
