/*
 * Zoomable image view built from three matrices: baseMatrix fits the drawable into the view,
 * suppMatrix holds the user's zoom and pan, and drawMatrix combines them for setImageMatrix. Both
 * gesture detectors edit suppMatrix and then call checkAndDisplay, which centres or clamps the
 * result. A new drawable or size change rebuilds the fit and discards any zoom.
 */
package com.ixlaren.abb.circle.pic.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的ImageView：双指缩放、放大后拖动、双击放大/还原，单击交给OnClickListener
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3.0f;
	private final Matrix baseMatrix = new Matrix();// 居中适配
	private final Matrix suppMatrix = new Matrix();// 用户缩放和拖动
	private final Matrix drawMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// Zooms in only below MAX_SCALE and out only above 1, measured against the fitted
				// size; the check uses the scale before this step, so 2.9 × 1.1 ends at 3.19 and
				// 1.05 × 0.9 at 0.945.
				if ((getScale() < MAX_SCALE || factor < 1f) && (getScale() > 1f || factor > 1f)) {
					suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkAndDisplay();
				}
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous position minus the new one, so negating it moves the
				// image with the finger; checkAndDisplay then pulls it back if an edge would show,
				// which at scale 1 keeps it centred.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplay();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScale() > 1f) {
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
				}
				checkAndDisplay();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 未放大时让ViewPager翻页
		getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		// Before the first layout the size is 0, so the method returns here, and onSizeChanged
		// repeats the fit once the size is known.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Example: a 1000×500 drawable in a 500×800 view scales by 0.5 to 500×250 and sits 275
		// from the top.
		baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		suppMatrix.reset();
		checkAndDisplay();
	}

	// 图片小于控件时居中，大于控件时不留白边
	private void checkAndDisplay() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		float dx = 0, dy = 0;
		// Example: in a view 500 wide, a 300-wide image at left 50 gets dx 50 to centre it, and a
		// 1000-wide image at left 100 gets dx −100 to close the gap.
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		// Applied to suppMatrix so the correction carries into later gestures, and to drawMatrix
		// so this frame already shows it.
		suppMatrix.postTranslate(dx, dy);
		drawMatrix.postTranslate(dx, dy);
		setImageMatrix(drawMatrix);
	}
}
