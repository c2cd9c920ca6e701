/*
 * Clips ImageView drawing to a circle or a rounded rectangle. type and borderRadius come from XML
 * attributes, and onDraw rebuilds the clip path every time from the current size.
 */
package com.ixlaren.abb.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlaren.abb.R;

/**
 * 圆形（type=circle，默认）或圆角（type=round，borderRadius）图片
 */
public class RoundImageView extends ImageView {

	private static final int TYPE_CIRCLE = 0;
	private static final int TYPE_ROUND = 1;

	private int type;
	private int borderRadius;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		// The default radius is 10dp in pixels; for example, a density of 3 gives 30px.
		borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius,
				(int) (10 * context.getResources().getDisplayMetrics().density));
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: a measured 200x150 circle view becomes 150x150, so the circle fills the view.
		if (type == TYPE_CIRCLE) {
			// 圆形取宽高较小者
			int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
			setMeasuredDimension(size, size);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		// Any type value other than 1 draws a circle, centred, with a radius of half the smaller
		// side.
		if (type == TYPE_ROUND) {
			path.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
		} else {
			path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		}
		// Saving and restoring the canvas limits the clip to the image drawn by super.onDraw.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
