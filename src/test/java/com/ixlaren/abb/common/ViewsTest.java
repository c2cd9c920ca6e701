/*
 * Exercises the shared custom widgets inside a bare Robolectric activity by sending them synthetic
 * touch gestures and clicks, then asserting what the user would see. show attaches a view and
 * drains the main looper so that layout has happened before any touch. drag builds one continuous
 * gesture from send calls and drains the looper again, so posted scrolls and animations have
 * settled before the assertions. The refresh and load counters are plain instance fields; JUnit
 * creates a new instance for each test, so they start at zero every time.
 */
package com.ixlaren.abb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.listview.XListView;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.common.selecttime.WheelMain;
import com.ixlaren.abb.common.selecttime.WheelView;
import com.ixlaren.abb.common.swipemenulistview.SwipeMenu;
import com.ixlaren.abb.common.swipemenulistview.SwipeMenuCreator;
import com.ixlaren.abb.common.swipemenulistview.SwipeMenuItem;
import com.ixlaren.abb.common.swipemenulistview.SwipeMenuListView;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog.SheetItemColor;

/** The list/scroll views and dialogs the screens rely on, driven by touches and clicks. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	private Activity activity;
	/**
	 * Bumped by the listeners in the XListView and PullScrollView tests; each test also asserts
	 * the other counter stays put, proving that one gesture fires only one callback.
	 */
	private int refreshes, loads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void show(View view) {
		activity.setContentView(view);
		// Idling runs the posted layout passes, so child views have positions before coordinates
		// are computed from them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger moving from (x, fromY) to (toX, toY) in small steps, then lifted. */
	private void drag(View view, float x, float fromY, float toX, float toY) {
		// Every event of the gesture shares this down time, so the view treats DOWN, the moves and
		// UP as one gesture.
		long t = SystemClock.uptimeMillis();
		send(view, t, MotionEvent.ACTION_DOWN, x, fromY);
		// Twenty equal moves. For example, from y=20 to y=320 each step adds 15 px, which gives
		// the view intermediate positions as a real finger would.
		for (int i = 1; i <= 20; i++) {
			send(view, t, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 20, fromY + (toY - fromY) * i / 20);
		}
		send(view, t, MotionEvent.ACTION_UP, toX, toY);
		// Lets release animations and callbacks posted on UP finish before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void send(View view, long downTime, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool after dispatch; the view must not keep it.
		event.recycle();
	}

	@Test
	public void xListViewRefreshesOnPullDownLoadsMoreAtFooterAndResets() {
		XListView list = new XListView(activity, null);
		list.setPullLoadEnable(true);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		show(list);
		TextView headerHint = (TextView) list.findViewById(R.id.xlistview_header_hint_textview);
		View header = (View) list.findViewById(R.id.xlistview_header_content).getParent();
		TextView footerHint = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);

		// Pulls 300 px down from near the top. This fires one refresh, shows the loading hint and
		// leaves the header open with a positive height until stopRefresh collapses it to 0.
		drag(list, 100, 20, 100, 320);
		assertEquals(1, refreshes);
		assertEquals("正在加载...", headerHint.getText().toString());
		assertTrue(header.getLayoutParams().height > 0);
		list.stopRefresh();
		assertEquals(0, header.getLayoutParams().height);

		// Pushes up from 300 to 20 to reach the footer. While loading, the footer hint is GONE;
		// stopLoadMore makes it visible again with its idle text.
		drag(list, 100, 300, 100, 20);
		assertEquals(1, loads);
		assertEquals(View.GONE, footerHint.getVisibility());
		list.stopLoadMore();
		assertEquals(View.VISIBLE, footerHint.getVisibility());
		assertEquals("查看更多", footerHint.getText().toString());
		// The upward drag must not also count as a pull-down refresh.
		assertEquals(1, refreshes);
	}

	@Test
	public void pullScrollViewRefreshesOnPullDownLoadsMoreOnPullUpAndResets() {
		PullScrollView scrollView = new PullScrollView(activity, null);
		TextView body = new TextView(activity);
		// The body is only 100 px tall, so the scroll view is already at both its top and its
		// bottom when the drags start.
		body.setHeight(100);
		scrollView.addBodyView(body);
		scrollView.setOnPullListener(new PullScrollView.OnPullListener() {
			@Override
			public void refresh() {
				refreshes++;
			}

			@Override
			public void loadMore() {
				loads++;
			}
		});
		show(scrollView);

		drag(scrollView, 100, 20, 100, 320);
		assertEquals(1, refreshes);
		// A negative scrollY means the view is scrolled above its top to expose the refresh
		// header; the reset returns it to 0.
		assertTrue(scrollView.getScrollY() < 0);
		assertEquals("正在刷新...", ((TextView) scrollView.findViewById(R.id.pull_to_refresh_text)).getText().toString());
		scrollView.setheaderViewReset();
		assertEquals(0, scrollView.getScrollY());

		drag(scrollView, 100, 320, 100, 20);
		assertEquals(1, loads);
		// A positive scrollY here exposes the footer after the upward pull, and setfooterViewReset
		// brings it back to 0.
		assertTrue(scrollView.getScrollY() > 0);
		scrollView.setfooterViewReset();
		assertEquals(0, scrollView.getScrollY());
		assertEquals(1, refreshes);
	}

	@Test
	public void actionSheetHandsTheChosenItemNumberAndPosition() {
		final int[] chosen = new int[2];
		ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which, int postion) {
				chosen[0] = which;
				chosen[1] = postion;
			}
		};
		ActionSheetDialog sheet = new ActionSheetDialog(activity);
		// This value is handed back unchanged as the second argument of onClick, whichever item is
		// chosen.
		sheet.setPostion(7);
		sheet.builder().setTitle("更换当前头像").setCancelable(true).setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", SheetItemColor.Black, listener)
				.addSheetItem("从相册中选择", SheetItemColor.Black, listener).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout items = (LinearLayout) dialog.findViewById(R.id.lLayout_content);
		// Row 0 of the content layout holds the first added item, so child 1 is the second one.
		assertEquals("从相册中选择", ((TextView) items.getChildAt(1)).getText().toString());

		items.getChildAt(1).performClick();
		// Item numbers start at 1, so clicking the second added item reports 2, not its index 1.
		assertEquals(2, chosen[0]);
		assertEquals(7, chosen[1]);
		// Picking an item also dismisses the sheet.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wheelMainReturnsThePickedDate() {
		View timepicker = LayoutInflater.from(activity).inflate(R.layout.timepicker, null);
		WheelMain wheelMain = new WheelMain(timepicker, false);
		// Set before the picker is initialised, while the wheels are still unbuilt.
		wheelMain.screenheight = 480;
		// Months are zero-based here: month 0 with day 31 shows as 2016-01-31.
		wheelMain.initDateTimePicker(2016, 0, 31, 10, 20, 30);
		show(timepicker);
		assertEquals("2016-01-31", wheelMain.getTime(0));

		// 月份往上拨一行到2月，日期收到29日
		WheelView month = (WheelView) timepicker.findViewById(R.id.month);
		// Drags start at the wheel's vertical centre and move exactly one item height, so each one
		// shifts the wheel by a single row.
		float center = month.getHeight() / 2f;
		drag(month, 10, center, 10, center - month.getItemHeight());
		assertEquals("2016-02-29", wheelMain.getTime(0));

		// 年份往下拨一行到2015，2月只有28日
		WheelView year = (WheelView) timepicker.findViewById(R.id.year);
		// The centre measured on the month wheel is reused for the year wheel.
		drag(year, 10, center, 10, center + year.getItemHeight());
		assertEquals("2015-02-28", wheelMain.getTime(0));
	}

	@Test
	public void swipeMenuListViewHandsTheMenuClickForTheSwipedRow() {
		final int[] clicked = { -1, -1 };
		SwipeMenuListView list = new SwipeMenuListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
				deleteItem.setBackground(new ColorDrawable(Color.RED));
				deleteItem.setWidth(90);
				deleteItem.setIcon(android.R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		});
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicked[0] = position;
				clicked[1] = index;
			}
		});
		show(list);
		// Child 1 is the second row, list position 1, so the click must report 1 and not the first
		// visible row.
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;

		// A 150 px swipe to the left, starting 20 px from the right edge.
		drag(list, list.getWidth() - 20, y, list.getWidth() - 170, y);
		// The content (child 0) slides by the menu width of 90, not by the full 150 px swipe, so
		// the menu opens to exactly its own width.
		assertEquals(-90, row.getChildAt(0).getLeft());
		// The swipe opens the menu only on the touched row.
		assertEquals(0, ((ViewGroup) list.getChildAt(0)).getChildAt(0).getLeft());

		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// Child 1 of the row is the menu. Clicking its first item reports row 1 and menu index 0.
		assertEquals(1, clicked[0]);
		assertEquals(0, clicked[1]);
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the menu click has closed the menu and the row content is back at 0.
		assertEquals(0, row.getChildAt(0).getLeft());
	}
}
