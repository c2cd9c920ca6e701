package com.ixlaren.abb.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 只有图片的按钮：在图片上写出它的 contentDescription（图标缺失时的文字）
 */
public class WordImageButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		setFocusable(false);
		paint.setColor(Color.parseColor("#333333"));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word == null || word.length() == 0) {
			return;
		}
		// 字号：12sp，且不超出图片所在的区域
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = 12 * getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(Math.min(size, Math.min(height * 0.6f, width * 0.9f / word.length())));
		float y = getPaddingTop() + (height - paint.descent() - paint.ascent()) / 2;
		canvas.drawText(word.toString(), getPaddingLeft() + width / 2f, y, paint);
	}
}
