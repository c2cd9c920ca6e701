/*
 * Places its children one page apart along one axis and moves between them by dragging or
 * flinging, coming to rest on a whole page when the finger lifts. onInterceptTouchEvent decides
 * when a gesture becomes a drag, and onTouchEvent follows the drag and chooses the page on
 * release. snapToScreen then animates to that page through the Scroller, which computeScroll
 * advances.
 */
package com.ixlaren.abb.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 整页翻动的容器：每个子View占满一屏，拖动/快滑后停在整页并回调PageListener
 * 默认上下翻页，子类可改为左右翻页
 */
public class DefinedScrollView extends ViewGroup {

	private static final int SNAP_VELOCITY = 600;

	protected boolean vertical = true; // 上下翻页
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private float downPos, lastPos;
	private boolean dragging = false;
	private int currentPage = 0;
	private PageListener pageListener;

	public interface PageListener {
		void page(int page);
	}

	public DefinedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	/** 翻到第page页（超出范围取首/末页） */
	public void snapToScreen(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		// The animation lasts one millisecond per pixel of travel. With 1000-pixel pages, going
		// from scroll 1200 to page 2 moves 800 pixels in 800 ms.
		int delta = page * pageSize() - scrollPos();
		if (vertical) {
			scroller.startScroll(0, getScrollY(), 0, delta, Math.abs(delta));
		} else {
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		}
		currentPage = page;
		invalidate();
		// The listener hears the new page when the animation starts, before the view has arrived
		// there.
		if (pageListener != null) {
			pageListener.page(page);
		}
	}

	private int pageSize() {
		return vertical ? getHeight() : getWidth();
	}

	private int scrollPos() {
		return vertical ? getScrollY() : getScrollX();
	}

	private float touchPos(MotionEvent ev) {
		return vertical ? ev.getY() : ev.getX();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (vertical) {
				child.layout(0, i * height, width, (i + 1) * height);
			} else {
				child.layout(i * width, 0, (i + 1) * width, height);
			}
		}
		// This runs only when no animation is active, so a relayout mid-snap does not cut the snap
		// short. Otherwise the view is pinned back to currentPage after a size change.
		if (scroller.isFinished()) {
			scrollTo(vertical ? 0 : currentPage * width, vertical ? currentPage * height : 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPos = lastPos = touchPos(ev);
			// A touch that lands while a snap is still animating is taken over at once, so the
			// user can catch the moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(touchPos(ev) - downPos) > touchSlop) {
				dragging = true;
				lastPos = touchPos(ev);
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastPos = touchPos(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger travel toward the top or left gives a positive delta, which scrolls on toward
			// later pages. The target is clamped between the first and last page.
			int delta = (int) (lastPos - touchPos(ev));
			lastPos = touchPos(ev);
			int target = Math.max(0, Math.min(scrollPos() + delta, (getChildCount() - 1) * pageSize()));
			scrollTo(vertical ? 0 : target, vertical ? target : 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = vertical ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
			// Rounds to the nearest page: with 1000-pixel pages, scroll 1499 gives page 1 and 1500
			// gives page 2. The max guards against a zero size before layout.
			int page = (scrollPos() + pageSize() / 2) / Math.max(1, pageSize());
			// A fling faster than 600 pixels per second, not scaled by density, instead moves one
			// page from currentPage. Positive velocity means the finger went down or right, so it
			// goes back a page.
			if (velocity > SNAP_VELOCITY && currentPage > 0) {
				page = currentPage - 1;
			} else if (velocity < -SNAP_VELOCITY && currentPage < getChildCount() - 1) {
				page = currentPage + 1;
			}
			snapToScreen(page);
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
