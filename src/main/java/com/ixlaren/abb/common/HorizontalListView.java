/*
 * Horizontal adapter view that lays out every adapter item side by side at once, then moves
 * through them by changing its scroll offset. A gesture detector turns drags into direct scrolls;
 * flings and setSelection start Scroller animations, which computeScroll applies frame by frame,
 * and taps become item clicks found by hit-testing children. onLayout computes maxX, and every
 * scroll passes through clamp to stay within it. Any adapter change rebuilds all children through
 * the registered observer.
 */
package com.ixlaren.abb.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：左右拖动/快滑，点击项交给OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int maxX = 0; // 最大横向滚动距离
	private int selection = -1; // 选中项
	/**
	 * Set when setSelection runs before the view has a width or the child exists, so onLayout can
	 * finish the scroll later.
	 */
	private boolean scrollPending = false; // 布局后还要滚到选中项
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops any fling so a touch holds the list still; returning true keeps the
				// detector receiving the rest of the gesture.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous position minus the current one, so adding it to the
				// offset makes the content follow the finger.
				scrollTo(clamp(getScrollX() + (int) distanceX), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because the scroll offset grows as the finger moves
				// left; the bounds 0 and maxX stop the fling at either end.
				scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxX, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The tap is converted to content coordinates, since children are laid out from x
				// 0 and scrolled rather than moved.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// fillViews adds one child per adapter item in order, so a child index is
						// also its adapter position.
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first, so it can no longer trigger a rebuild of this
		// view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillViews();
	}

	/** 按适配器重建所有项（旧项作为convertView复用） */
	private void fillViews() {
		// Old children are passed back by index as convertView, so item 0 gets the old child 0 and
		// so on; items beyond the old count get null.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Children without params get wrap-content width and match-parent height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return selection < 0 ? null : getChildAt(selection);
	}

	/** 滚动使该项居中显示 */
	@Override
	public void setSelection(int position) {
		selection = position;
		scrollPending = true;
		scrollToSelection();
	}

	private void scrollToSelection() {
		View child = getSelectedView();
		// Without a child or a width there is nothing to center on, so scrollPending stays set.
		if (child == null || getWidth() == 0) {
			return;
		}
		scrollPending = false;
		// Centers the child, clamped to the scroll range; a child at left 300, width 100, in a
		// view 400 wide gives 350 - 200 = 150.
		int target = clamp(child.getLeft() + child.getWidth() / 2 - getWidth() / 2);
		scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
		postInvalidateOnAnimation();
	}

	private int clamp(int x) {
		return Math.max(0, Math.min(x, maxX));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
		int childHeightSpec = exact ? MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getLayoutParams().width;
			// Only a positive fixed width is imposed exactly; wrap-content and match-parent are
			// negative constants, so those children measure with no width limit.
			child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// The width always takes the size from the parent; the height is either the exact height
		// or the tallest child.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), exact ? heightSize : maxHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
			left += child.getMeasuredWidth();
		}
		// The scroll range is the total child width minus the view width; 1000 pixels of items in
		// a 400-pixel view allow 600, and narrower content allows 0.
		maxX = Math.max(0, left - (r - l));
		// The current offset is pulled back into range, because a smaller data set or a wider view
		// can shrink maxX.
		scrollTo(clamp(getScrollX()), 0);
		if (scrollPending) {
			scrollToSelection();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame moves to the scroller's next position and asks for another redraw until
			// the animation ends.
			scrollTo(clamp(scroller.getCurrX()), 0);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children still receive every event, but the result comes from the gesture detector,
		// which keeps this view receiving the rest of the gesture.
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}
}
