/*
 * Grid view that adds only the inflation constructor to NoScrollGridView, so it behaves the same.
 */
package com.ixlaren.abb.circle.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圈子首页的圈子网格，不滚动
 */
public class AttachmentGridView extends NoScrollGridView {

	public AttachmentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
