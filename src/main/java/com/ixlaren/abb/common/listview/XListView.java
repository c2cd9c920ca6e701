/*
 * A ListView with a pull-to-refresh header and a pull-up load-more footer, both driven from
 * onTouchEvent. Dragging at the top changes the header's height, and dragging at the bottom
 * changes the footer's bottom margin. On release, the header either stays at its content height
 * and calls onRefresh, or it collapses; the footer either calls onLoadMore or springs back. The
 * refreshing and loading flags block repeated callbacks until stopRefresh or stopLoadMore clears
 * them.
 */
package com.ixlaren.abb.common.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlaren.abb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的ListView
 * 下拉超过头部高度松手调用onRefresh，列表底部上拉超过50dp（或点击底部）调用onLoadMore；
 * 请求结束后调用stopRefresh/stopLoadMore复位
 */
public class XListView extends ListView {

	/**
	 * Finger movement is divided by this, so a 90 px drag moves the header 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 拖动阻尼
	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉加载的距离（dp）

	private IXListViewListener listViewListener;
	/**
	 * -1 means there is no previous touch point, and the next event seeds it.
	 */
	private float lastY = -1;

	// 头部
	private LinearLayout headerView; // 高度即头部露出的高度
	private ImageView headerArrow;
	private ProgressBar headerProgressBar;
	private TextView headerHint;
	private TextView headerTime;
	private int headerHeight; // 头部内容高度
	private boolean refreshing = false;

	// 底部
	private View footerContent;
	private ProgressBar footerProgressBar;
	private TextView footerHint;
	private int pullLoadDelta;
	private boolean pullLoadEnable = false;
	private boolean loading = false;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// 头部：外层包一层，内层高度从0变到内容高度
		headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		View headerContent = headerView.findViewById(R.id.xlistview_header_content);
		// Read from the layout params before any measuring, so the content needs a fixed height in
		// the layout. Pulling past this height arms a refresh.
		headerHeight = headerContent.getLayoutParams().height;
		headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		LinearLayout headerWrap = new LinearLayout(context);
		// The header starts at height 0 inside a wrapper, so it takes no room until it is pulled.
		headerWrap.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header so that taps on it don't count as item clicks.
		addHeaderView(headerWrap, null, false);
		// 底部
		View footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setVisibility(View.GONE);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		// Converted to pixels: at density 3 the threshold is 150 px.
		pullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * context.getResources().getDisplayMetrics().density);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	/** 是否允许上拉加载更多 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// Returns the footer to its idle look.
		setFooterState(false);
	}

	/** 头部显示本次刷新时间 */
	public void setRefreshTime() {
		headerTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// Collapsing runs only when a refresh was started, so a repeat call does nothing.
			setHeaderVisibleHeight(0);
		}
	}

	/** 加载结束，底部复位 */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			setFooterState(false);
		}
	}

	private int getHeaderVisibleHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Clamped so that an upward drag can't make the height negative.
		height = Math.max(0, height);
		headerView.getLayoutParams().height = height;
		headerView.requestLayout();
		if (refreshing) {
			headerArrow.setVisibility(View.INVISIBLE);
			headerProgressBar.setVisibility(View.VISIBLE);
			headerHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			// Once the header is taller than its content, releasing will refresh, so the arrow
			// flips and the hint changes.
			boolean ready = height > headerHeight;
			headerArrow.setVisibility(View.VISIBLE);
			headerArrow.setRotation(ready ? 180 : 0);
			headerProgressBar.setVisibility(View.INVISIBLE);
			headerHint.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		}
	}

	private int getFooterMargin() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		params.bottomMargin = Math.max(0, margin);
		footerContent.setLayoutParams(params);
		// While loading, the hint is left alone; otherwise it shows whether releasing now would
		// load.
		if (!loading) {
			footerHint.setText(params.bottomMargin > pullLoadDelta ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	private void setFooterState(boolean isLoading) {
		footerProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		footerHint.setVisibility(isLoading ? View.GONE : View.VISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// Guards against a second load while one runs, and against taps when load-more is off.
		if (loading || !pullLoadEnable) {
			return;
		}
		loading = true;
		setFooterState(true);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// At the top, a header that is already showing or a downward drag resizes the header,
			// and setSelection(0) keeps the list pinned meanwhile. Otherwise, when the footer is
			// the last visible row, an upward drag (negative deltaY) adds to the footer margin.
			if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 顶部下拉
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setSelection(0);
			} else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// 底部上拉
				setFooterMargin(getFooterMargin() - (int) (deltaY / OFFSET_RADIO));
			}
			break;
		// Every other action, UP and CANCEL included, ends the drag.
		default:
			// 松手
			lastY = -1;
			if (getHeaderVisibleHeight() > 0) {
				// Pulling past the content height starts one refresh. With 60 px content and the
				// header pulled to 75 px, onRefresh runs and the header settles at 60 px.
				if (!refreshing && getHeaderVisibleHeight() > headerHeight) {
					refreshing = true;
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				// 刷新中停在头部高度，否则收起
				setHeaderVisibleHeight(refreshing ? headerHeight : 0);
			}
			if (getFooterMargin() > 0) {
				// Pulling past pullLoadDelta starts a load, and the margin always springs back to
				// 0.
				if (getFooterMargin() > pullLoadDelta) {
					startLoadMore();
				}
				setFooterMargin(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
