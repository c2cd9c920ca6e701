/*
 * A horizontal ProgressBar that keeps room above the bar for an indicator drawable, which moves
 * with progress and shows a whole-number percentage at its centre. onMeasure adds the indicator's
 * height to the normal height, and onDraw draws the bar below that band. The indicator's size
 * comes only from getBounds(), so the caller must set its bounds before passing it in.
 */
package com.ixlaren.abb.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，进度位置上方显示指示图和百分比
 */
public class SaundProgressBar extends ProgressBar {

	private Drawable indicator; // 指示图（调用方设好bounds）
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SaundProgressBar(Context context, AttributeSet attrs) {
		// Passing progressBarStyleHorizontal as the default style attribute gives the horizontal
		// look without setting a style in XML.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgressIndicator(Drawable indicator) {
		this.indicator = indicator;
		requestLayout();
	}

	public void setTextSize(int size) {
		textPaint.setTextSize(size);
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	private int indicatorHeight() {
		return indicator == null ? 0 : indicator.getBounds().height();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: a 20px bar with a 40px-high indicator measures 60px high.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + indicatorHeight());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int top = getPaddingTop() + indicatorHeight();
		// 进度条画在指示图下方
		Drawable progressDrawable = getProgressDrawable();
		if (progressDrawable != null) {
			// The drawable is sized to the padded width and whatever height remains below the
			// indicator band, then translated into place.
			progressDrawable.setBounds(0, 0, barWidth, getHeight() - top - getPaddingBottom());
			canvas.save();
			canvas.translate(getPaddingLeft(), top);
			progressDrawable.draw(canvas);
			canvas.restore();
		}
		if (indicator != null) {
			Rect bounds = indicator.getBounds();
			// A max of 0 gives a scale of 0 instead of dividing by zero.
			float scale = getMax() > 0 ? (float) getProgress() / getMax() : 0;
			// Centres the indicator over the progress point. Example: paddingLeft 10, barWidth
			// 400, progress 50 of 100 and a 60px indicator give x = 10 + 200 - 30 = 180; x is then
			// clamped so the indicator stays inside the view.
			float x = getPaddingLeft() + barWidth * scale - bounds.width() / 2f;
			x = Math.max(0, Math.min(x, getWidth() - bounds.width()));
			canvas.save();
			canvas.translate(x, getPaddingTop());
			indicator.draw(canvas);
			// 百分比写在指示图中间
			float textY = bounds.height() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
			canvas.drawText((int) (scale * 100) + "%", bounds.width() / 2f, textY, textPaint);
			canvas.restore();
		}
	}
}
