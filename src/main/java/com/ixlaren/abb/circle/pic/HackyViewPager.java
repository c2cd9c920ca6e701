/*
 * ViewPager whose touch interception catches IllegalArgumentException from the superclass, logs it
 * and reports that it did not intercept.
 */
package com.ixlaren.abb.circle.pic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixlaren.abb.circle.pic.photoview.log.LogManager;

/**
 * 图片缩放时多指触摸会让ViewPager抛IllegalArgumentException，这里吞掉
 */
public class HackyViewPager extends ViewPager {
	private static final String TAG = "HackyViewPager";

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			LogManager.getLogger().e(TAG, "onInterceptTouchEvent", e);
			// Returning false leaves the event with the child view, so a zooming PhotoView keeps
			// the gesture instead of the pager.
			return false;
		}
	}
}
