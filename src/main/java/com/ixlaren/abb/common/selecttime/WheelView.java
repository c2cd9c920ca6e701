/*
 * A view that draws a column of integers around a selected middle row and changes the value as the
 * user drags. setValue clamps the value into the range and notifies the listener only on a change.
 * The drag offset shifts the drawn rows and is turned into value steps of one row each.
 */
package com.ixlaren.abb.common.selecttime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 数字滚轮：上下拖动选择 min..max 中的一个数，中间一行为选中值
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5; // 显示的行数

	private int min = 0;
	private int max = 0;
	private int value = 0;
	private String label = ""; // 数字后的单位，如"年"
	private float offset = 0; // 拖动中的偏移
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnWheelChangedListener listener;

	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int value);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
		// Re-clamps the current value to the new range, which may fire the listener.
		setValue(value);
	}

	public void setValue(int value) {
		int v = Math.max(min, Math.min(value, max));
		// The listener hears only real changes, so clamping to the same value stays silent.
		boolean changed = v != this.value;
		this.value = v;
		invalidate();
		if (changed && listener != null) {
			listener.onChanged(this, v);
		}
	}

	public int getValue() {
		return value;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
		requestLayout();
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		this.listener = listener;
	}

	/** 每行高度 */
	public int getItemHeight() {
		// Rows are twice the text size, so 18 sp text at scaledDensity 2 gives 72 px rows.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows of height unless the parent sets a size.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		// Shifts the baseline so the text is centered on the middle of its row.
		float textOffset = -(paint.descent() + paint.ascent()) / 2f;
		// Draws three rows on each side, one more than are shown, so rows dragged in from the edge
		// are drawn too.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int v = value + i;
			if (v < min || v > max) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(v + label, getWidth() / 2f, centerY + i * itemHeight + offset + textOffset, paint);
		}
		// 选中行上下的线
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// With 40 px rows, a 25 px drag down passes half a row, so the value drops by one and
			// the offset becomes -15.
			int itemHeight = getItemHeight();
			// 往下拖出半行就选上一个数，往上拖选下一个
			while (offset > itemHeight / 2f && value > min) {
				offset -= itemHeight;
				setValue(value - 1);
			}
			while (offset < -itemHeight / 2f && value < max) {
				offset += itemHeight;
				setValue(value + 1);
			}
			// At either end of the range, the offset is capped at half a row.
			offset = Math.max(-itemHeight / 2f, Math.min(offset, itemHeight / 2f));
			invalidate();
			break;
		default:
			// On release, the rows snap back to the selected value.
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
