/*
 * Reads the display width in pixels once, at construction, so later size changes aren't picked up.
 */
package com.ixlaren.abb.common.selecttime;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {
	private int width;

	public ScreenInfo(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
	}

	public int getWidth() {
		return width;
	}
}
