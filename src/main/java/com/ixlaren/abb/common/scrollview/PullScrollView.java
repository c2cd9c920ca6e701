/*
 * A ViewGroup holding a header above, an inner ScrollView that fills the box, and a footer below.
 * Pulling reveals the header or footer by scrolling this whole group with scrollTo: negative Y
 * shows the header and positive Y shows the footer. onInterceptTouchEvent takes over a drag only
 * when the inner content can't scroll further that way. onTouchEvent then follows the finger and
 * decides on release whether to refresh, load or spring back. The refreshing and loading flags
 * block new pulls until the matching reset method clears them.
 */
package com.ixlaren.abb.common.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlaren.abb.R;

/**
 * 可下拉刷新、上拉加载更多的ScrollView
 * 内容在顶部时下拉超过头部高度松手调用refresh()，在底部时上拉超过底部高度松手调用loadMore()；
 * 请求结束后调用setheaderViewReset()/setfooterViewReset()收起
 */
public class PullScrollView extends ViewGroup {

	private static final float OFFSET_RADIO = 2f; // 拖动阻尼

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1; // 下拉刷新
	private static final int PULL_UP = 2; // 上拉加载

	private View headerView;
	private ImageView headerImage;
	private ProgressBar headerProgress;
	private TextView headerText;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	private ScrollView scrollView;

	private OnPullListener onPullListener;
	/**
	 * The minimum drag, in pixels, before a move counts as a pull.
	 */
	private final int touchSlop;
	private float downY;
	/**
	 * Chosen when a drag becomes a pull. Reset to PULL_NONE on down in onInterceptTouchEvent and
	 * on release.
	 */
	private int pullState = PULL_NONE; // 当前拖动方向
	private boolean refreshing = false;
	private boolean loading = false;

	public interface OnPullListener {
		void refresh();

		void loadMore();
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.pull_header, this, false);
		headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		footerView = inflater.inflate(R.layout.pull_footer, this, false);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		scrollView = new ScrollView(context);
		scrollView.setVerticalScrollBarEnabled(false);
		addView(headerView);
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(footerView);
		// Calling both reset methods gives the header and footer their idle text and images from
		// the start.
		setheaderViewReset();
		setfooterViewReset();
	}

	/** 放入滚动的内容 */
	public void addBodyView(View body) {
		// The inner ScrollView takes a single direct child, so this can be called only once.
		scrollView.addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnPullListener(OnPullListener onPullListener) {
		this.onPullListener = onPullListener;
	}

	/** 刷新结束，收起头部 */
	public void setheaderViewReset() {
		refreshing = false;
		headerImage.setVisibility(View.VISIBLE);
		headerImage.setRotation(0);
		headerProgress.setVisibility(View.GONE);
		headerText.setText(R.string.pull_to_refresh);
		// Scrolls back only when the header is showing, so a footer in view is left alone.
		if (getScrollY() < 0) {
			scrollTo(0, 0);
		}
	}

	/** 加载结束，收起底部 */
	public void setfooterViewReset() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerText.setText(R.string.xlistview_footer_hint_normal);
		// Undoes only an upward pull.
		if (getScrollY() > 0) {
			scrollTo(0, 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int wrapSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// The header and footer get the full width and their natural height.
		headerView.measure(childWidthSpec, wrapSpec);
		footerView.measure(childWidthSpec, wrapSpec);
		scrollView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 头部在上方、底部在下方，拖动时整体scrollTo露出
		int width = r - l;
		int height = b - t;
		// The header sits just above the top edge and the footer just below the bottom, so both
		// stay outside the visible box until scrolled in.
		headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
		scrollView.layout(0, 0, width, height);
		footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - downY;
			// No pull starts while busy, or before the drag passes touchSlop.
			if (refreshing || loading || Math.abs(deltaY) < touchSlop) {
				break;
			}
			// canScrollVertically(-1) being false means the content is at its top, and (1) being
			// false means it is at its bottom.
			if (deltaY > 0 && !scrollView.canScrollVertically(-1)) {
				pullState = PULL_DOWN;
			} else if (deltaY < 0 && !scrollView.canScrollVertically(1)) {
				pullState = PULL_UP;
			}
			if (pullState != PULL_NONE) {
				// The pull distance is measured from here, so the slop isn't added to the scroll.
				downY = ev.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Claiming the down event lets later moves arrive here when no child took the gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - downY;
			if (pullState == PULL_NONE && !refreshing && !loading && Math.abs(deltaY) >= touchSlop) {
				// 内容没有接住按下事件时在这里判断方向
				pullState = deltaY > 0 ? PULL_DOWN : PULL_UP;
				downY = ev.getY();
				deltaY = 0;
			}
			// Halved and inverted: a 240 px downward drag gives -120, which scrolls the header 120
			// px into view.
			int offset = (int) (-deltaY / OFFSET_RADIO);
			if (pullState == PULL_DOWN) {
				// Clamped so that a pull-down never shows the footer, and the pull-up branch below
				// is clamped the same way.
				scrollTo(0, Math.min(0, offset));
				// Ready once the whole header is showing; a 100 px header is ready at scrollY
				// -100.
				boolean ready = -getScrollY() >= headerView.getMeasuredHeight();
				headerImage.setRotation(ready ? 180 : 0);
				headerText.setText(ready ? R.string.release_to_refresh : R.string.pull_to_refresh);
			} else if (pullState == PULL_UP) {
				scrollTo(0, Math.max(0, offset));
				footerText.setText(getScrollY() >= footerView.getMeasuredHeight()
						? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the full header height pins the header open and calls refresh. A
			// release past the footer height pins the footer and calls loadMore.
			if (pullState == PULL_DOWN && -getScrollY() >= headerView.getMeasuredHeight()) {
				// 停在头部，开始刷新
				refreshing = true;
				scrollTo(0, -headerView.getMeasuredHeight());
				headerImage.setVisibility(View.GONE);
				headerProgress.setVisibility(View.VISIBLE);
				headerText.setText(R.string.refreshing);
				if (onPullListener != null) {
					onPullListener.refresh();
				}
			} else if (pullState == PULL_UP && getScrollY() >= footerView.getMeasuredHeight()) {
				// 停在底部，开始加载
				loading = true;
				scrollTo(0, footerView.getMeasuredHeight());
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText(R.string.xlistview_header_hint_loading);
				if (onPullListener != null) {
					onPullListener.loadMore();
				}
			} else if (!refreshing && !loading) {
				// A short pull springs back, and while busy the open header or footer is kept.
				scrollTo(0, 0);
			}
			pullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
