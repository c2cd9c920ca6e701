/*
 * Subclass of MeasuredGridView that only passes the XML-inflation constructor through, so all its
 * measuring comes from the parent.
 */
package com.ixlaren.abb.circle.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlaren.abb.common.MeasuredGridView;

/**
 * 圈子里的图片网格，不滚动（同MeasuredGridView）
 */
public class NoScrollGridView extends MeasuredGridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
