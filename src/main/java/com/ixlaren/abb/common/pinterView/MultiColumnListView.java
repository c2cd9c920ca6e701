/*
 * A ScrollView that lays an adapter's items into two equal-width vertical columns, putting each
 * item in whichever column is shorter so far. A data change, a new adapter or a new selector
 * rebuilds every column from scratch through fillColumns. No views are recycled, since getView
 * always receives null.
 */
package com.ixlaren.abb.common.pinterView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 两列瀑布流：每一项放到当前较矮的那一列
 * 项的点击由适配器自己的点击事件处理
 */
public class MultiColumnListView extends ScrollView {

	private static final int COLUMN_NUMBER = 2;

	private final LinearLayout[] columns = new LinearLayout[COLUMN_NUMBER];
	private ListAdapter adapter;
	private Drawable selector; // 按下时盖在项上的图

	/**
	 * Registered on the current adapter, so both a change and an invalidation rebuild the columns.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillColumns();
		}

		@Override
		public void onInvalidated() {
			fillColumns();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMN_NUMBER; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			content.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is detached first, so its later changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillColumns();
	}

	public void setSelector(Drawable selector) {
		this.selector = selector;
		fillColumns();
	}

	/** 按适配器重建两列 */
	private void fillColumns() {
		int[] heights = new int[COLUMN_NUMBER];
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		int count = adapter == null ? 0 : adapter.getCount();
		// Before the first layout the width is 0, so the screen width is used instead.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int columnWidthSpec = MeasureSpec.makeMeasureSpec(width / COLUMN_NUMBER, MeasureSpec.EXACTLY);
		for (int i = 0; i < count; i++) {
			int shortest = 0;
			// Ties go to the lower index: heights {300, 200} pick column 1, and {200, 200} pick
			// column 0.
			for (int c = 1; c < COLUMN_NUMBER; c++) {
				if (heights[c] < heights[shortest]) {
					shortest = c;
				}
			}
			FrameLayout item = new FrameLayout(getContext());
			item.addView(adapter.getView(i, null, item));
			if (selector != null) {
				// 子项按下时显示选择图
				item.setAddStatesFromChildren(true);
				// Each item gets its own copy of the drawable when it can be copied, so pressed
				// states don't share one instance.
				item.setForeground(selector.getConstantState() == null ? selector
						: selector.getConstantState().newDrawable());
			}
			columns[shortest].addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			// Measured right away at half the width, so its height can steer the next item before
			// real layout happens.
			item.measure(columnWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[shortest] += item.getMeasuredHeight();
		}
	}
}
