/*
 * A ListView that measures tall enough to show every row, for use inside a scrolling parent.
 */
package com.ixlaren.abb.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView里的ListView，显示全部行，自身不滚动
 */
public class MeasuredListView extends ListView {

	public MeasuredListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a measure spec can hold, and AT_MOST makes the list
		// measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
