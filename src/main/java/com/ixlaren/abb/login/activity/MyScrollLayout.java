/*
 * Turns DefinedScrollView into a horizontal pager for the guide pages and forwards each page
 * change to an OnViewChangeListener.
 */
package com.ixlaren.abb.login.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlaren.abb.shopping.view.DefinedScrollView;

/**
 * 引导页容器：左右整页翻动，翻页后回调OnViewChangeListener
 */
public class MyScrollLayout extends DefinedScrollView {

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// vertical is inherited from DefinedScrollView, and clearing it here makes paging run
		// sideways.
		vertical = false;
	}

	/**
	 * Wraps the listener in a PageListener that passes the page number through unchanged. The one
	 * setPageListener slot means a later call replaces the earlier listener.
	 */
	public void SetOnViewChangeListener(final OnViewChangeListener listener) {
		setPageListener(new PageListener() {
			@Override
			public void page(int page) {
				listener.OnViewChange(page);
			}
		});
	}
}
