/*
 * Holds the look of one swipe-menu button: a background drawable, a pixel width and an icon loaded
 * by resource id through the Context given at construction; SwipeMenuListView reads all three when
 * it builds a row's menu strip.
 */
package com.ixlaren.abb.common.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一项：背景、宽度、图标
 */
public class SwipeMenuItem {

	private Context context;
	private Drawable background;
	/**
	 * Pixel width used as the button's layout width; stays 0 unless setWidth is called.
	 */
	private int width;
	private Drawable icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(int resId) {
		this.icon = context.getResources().getDrawable(resId);
	}
}
