/*
 * Wraps the adapter so each row becomes a MenuRow that holds the adapter's view, with a strip of
 * menu buttons laid out just past its right edge. trackSwipe sees touches from both
 * onInterceptTouchEvent and onTouchEvent. A mostly horizontal drag past the touch slop cancels the
 * list's own press and scroll, then shifts the touched row left, and on release the row snaps
 * fully open or closed. At most one row is kept in openRow; touching another row or tapping a menu
 * button closes it. A button tap reports the row position, its SwipeMenu and the button index.
 */
package com.ixlaren.abb.common.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 行可左滑露出菜单的ListView，点击菜单项回调OnMenuItemClickListener（行位置、菜单、菜单项序号）
 */
public class SwipeMenuListView extends ListView {

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * Distance in pixels a finger must move before a drag can count as a swipe.
	 */
	private final int touchSlop;
	private float downX, downY;
	/**
	 * Offset of the touched row at ACTION_DOWN, so dragging an already open row continues from its
	 * open position instead of jumping back to 0.
	 */
	private int downOffset;
	private boolean swiping = false;
	private MenuRow touchRow; // 按下的行
	private MenuRow openRow; // 已打开菜单的行

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a swipe starts, trackSwipe returns true, so the list takes the rest of the gesture
		// away from the row's children.
		return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return trackSwipe(ev) || super.onTouchEvent(ev);
	}

	/** 处理横向滑动，正在滑动时返回true */
	private boolean trackSwipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// Off any row pointToPosition gives INVALID_POSITION (-1), so the child index is out
			// of range, getChildAt returns null and touchRow ends up null.
			int position = pointToPosition((int) downX, (int) downY);
			View view = getChildAt(position - getFirstVisiblePosition());
			touchRow = view instanceof MenuRow ? (MenuRow) view : null;
			// A touch anywhere other than the open row, including empty space, closes that row
			// before anything else happens.
			if (openRow != null && openRow != touchRow) {
				openRow.setOffset(0);
				openRow = null;
			}
			downOffset = touchRow == null ? 0 : touchRow.offset;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// A swipe can start only once per gesture and only on a row. Example with a slop of
			// 16: dx -30, dy 10 starts it; dx -30, dy 40 does not, leaving a vertical scroll to
			// the list.
			if (!swiping && touchRow != null && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				// 取消列表自身的按下/滚动
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// Sending ACTION_CANCEL to ListView's own handler clears its pressed row and any
				// scroll state, so the swipe doesn't also trigger a click or a scroll.
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				// Dragging left makes dx negative, so the offset grows. Example: downOffset 0 and
				// dx -60 give offset 60; setOffset clamps the result to 0..menu width.
				touchRow.setOffset(downOffset - (int) dx);
			}
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				return false;
			}
			swiping = false;
			// 拉出一半以上就打开，否则收回
			boolean open = touchRow.offset > touchRow.menuView.getWidth() / 2;
			touchRow.setOffset(open ? touchRow.menuView.getWidth() : 0);
			openRow = open ? touchRow : null;
			return true;
		}
		return false;
	}

	/** 把每行包进带菜单的MenuRow */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			// A recycled row gives the wrapped adapter back its own content view as convertView.
			// If the adapter returns that same view, the row and its menu are reused; otherwise a
			// new MenuRow is built with a fresh menu, so menuCreator runs only for new rows.
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null || row.content != content) {
				SwipeMenu menu = new SwipeMenu();
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new MenuRow(getContext(), content, menu);
			}
			// Rows are recycled across positions, so position is refreshed on every bind for the
			// click handler to read. The offset is reset so a reused row never appears open.
			row.position = position;
			row.setOffset(0);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}

	/** 一行：内容在左，菜单在右侧屏幕外，offset为左移的距离 */
	private class MenuRow extends ViewGroup {

		final View content;
		final LinearLayout menuView;
		int position;
		int offset = 0;

		MenuRow(Context context, View content, final SwipeMenu menu) {
			super(context);
			this.content = content;
			menuView = new LinearLayout(context);
			// Adds one ImageView per SwipeMenuItem in list order; the loop index i is the index
			// reported to OnMenuItemClickListener.
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				ImageView itemView = new ImageView(context);
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				itemView.setBackground(item.getBackground());
				itemView.setImageDrawable(item.getIcon());
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onMenuItemClickListener != null) {
							onMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
						// After the callback runs, the row closes and openRow is cleared, so the
						// next touch has no open row to close.
						setOffset(0);
						openRow = null;
					}
				});
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(content);
			addView(menuView);
		}

		void setOffset(int offset) {
			// Keeps offset between 0 and the menu's laid-out width. Before menuView has been laid
			// out, its width is 0, so any offset becomes 0.
			this.offset = Math.max(0, Math.min(offset, menuView.getWidth()));
			requestLayout();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			content.measure(widthMeasureSpec, heightMeasureSpec);
			int height = content.getMeasuredHeight();
			// Measuring the menu with an unspecified width lets it take the sum of its item
			// widths; its height is forced to the content's height.
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			// The row's own size is the content's size alone; the menu sits outside these bounds
			// until offset pulls it in.
			setMeasuredDimension(content.getMeasuredWidth(), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			// Example: width 1080, offset 200 and a 200px menu put the content at -200..880 and
			// the menu at 880..1080.
			content.layout(-offset, 0, width - offset, b - t);
			menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), b - t);
		}
	}
}
