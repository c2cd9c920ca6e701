/*
 * Shows a left shade once the strip is scrolled away from its start and a right shade while
 * content still extends past the right edge. Both are rechecked after every scroll and every
 * layout. setParam must supply the content and both images, and until it does, updateShade does
 * nothing.
 */
package com.ixlaren.abb.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 首页栏目横向滚动条：左右还有栏目时显示对应一侧的阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View content; // 栏目容器
	private ImageView leftImage;
	private ImageView rightImage;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 传入栏目容器和左右阴影（其余参数为页面布局，未用到） */
	public void setParam(Activity activity, int screenWidth, View content, ImageView leftImage,
			ImageView rightImage, View moreColumns, View rlColumn) {
		this.content = content;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShade();
	}

	private void updateShade() {
		if (content == null) {
			return;
		}
		boolean moreLeft = getScrollX() > 0;
		// Example: scrollX 100 and width 720 reach 820, less than a content width of 1000, so the
		// right shade shows. At scrollX 280, 1000 is no longer less than 1000, so it hides.
		boolean moreRight = getScrollX() + getWidth() < content.getWidth();
		leftImage.setVisibility(moreLeft ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(moreRight ? View.VISIBLE : View.GONE);
	}
}
