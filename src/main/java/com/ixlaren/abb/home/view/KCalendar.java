/*
 * Month calendar view built in code: a row of weekday titles above a 6×7 grid of TextViews that
 * starts on the Sunday of the week holding the 1st. showCalendar writes a day number and a
 * yyyy-MM-dd string into each cell, then applies any background or bottom mark stored under that
 * string. Marks and backgrounds therefore persist across month changes and must use the same date
 * format. Cell taps report the row, column and date. Horizontal flings and lastMonth/nextMonth
 * change the month, animate the grid and notify the date-changed listener. The constructor shows
 * the current month.
 */
package com.ixlaren.abb.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.abb.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 签到日历：一屏一个月（6行×7列，周日开头），可标记日期、设日期背景；
 * 左右滑动或lastMonth/nextMonth翻月。月份从1开始
 */
public class KCalendar extends LinearLayout {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 6;
	private static final int COLS = 7;

	/**
	 * This pattern builds the keys looked up in marks and dayBgs, so callers must pass zero-padded
	 * year-month-day strings joined by hyphens.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private final LinearLayout daysLayout; // 日期格子
	private final TextView[][] cells = new TextView[ROWS][COLS];
	/**
	 * Same indices as cells: cellDates[r][c] is the date string now shown in cells[r][c], and each
	 * showCalendar call rewrites it.
	 */
	private final String[][] cellDates = new String[ROWS][COLS];
	private int calendarYear;
	/**
	 * Runs 1-12, while java.util.Calendar months run 0-11; the constructor and showCalendar
	 * convert between the two.
	 */
	private int calendarMonth; // 1-12
	/**
	 * Neither map is ever cleared by this class; entries are only added or overwritten.
	 */
	private final Map<String, Integer> marks = new HashMap<String, Integer>(); // 日期 -> 标记图
	private final Map<String, Integer> dayBgs = new HashMap<String, Integer>(); // 日期 -> 背景图
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;
	private final GestureDetector gestureDetector;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 40 dp converted to pixels; at density 2.0 each row is 80 px tall.
		int cellHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		LinearLayout weekLayout = new LinearLayout(context);
		for (String week : WEEK) {
			TextView title = new TextView(context);
			title.setText(week);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.GRAY);
			// Width 0 with weight 1 splits the row into seven equal columns; the day rows use the
			// same layout so columns line up.
			weekLayout.addView(title, new LayoutParams(0, cellHeight, 1));
		}
		addView(weekLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		daysLayout = new LinearLayout(context);
		daysLayout.setOrientation(VERTICAL);
		for (int row = 0; row < ROWS; row++) {
			LinearLayout rowLayout = new LinearLayout(context);
			for (int col = 0; col < COLS; col++) {
				// Copies of the loop indices, because the anonymous listener can only capture
				// effectively final values.
				final int r = row;
				final int c = col;
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCalendarClickListener != null) {
							// Reads cellDates when the click happens, so it reports the date shown
							// at that moment, even after a month change.
							onCalendarClickListener.onCalendarClick(r, c, cellDates[r][c]);
						}
					}
				});
				cells[row][col] = cell;
				rowLayout.addView(cell, new LayoutParams(0, cellHeight, 1));
			}
			daysLayout.addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		addView(daysLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Its return value is ignored, because dispatchTouchEvent always passes the event on.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 左滑下一月，右滑上一月
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					// A negative horizontal velocity means the finger moved left, which goes to
					// the next month.
					if (velocityX < 0) {
						nextMonth();
					} else {
						lastMonth();
					}
					return true;
				}
				return false;
			}
		});
		Calendar today = Calendar.getInstance();
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** 显示某年某月 */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		Calendar calendar = Calendar.getInstance();
		// Clearing first drops the current time of day and other fields, so the set below gives
		// exactly midnight on the 1st.
		calendar.clear();
		// Calendar months are 0-based, hence month - 1.
		calendar.set(year, month - 1, 1);
		// 从本月1号所在周的周日开始
		calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
		// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday. If the 1st is a Wednesday (4), the
		// step above adds 1 - 4 = -3 days and reaches the Sunday before; if it is a Sunday it adds
		// 0. All 42 cells are filled. A 31-day month starting on Saturday uses 6 + 31 = 37 of
		// them, and the rest show days of the next month.
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				String date = format.format(calendar.getTime());
				cellDates[row][col] = date;
				TextView cell = cells[row][col];
				cell.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
				// Days outside the shown month are light gray unless they have a background, in
				// which case they are white like in-month days.
				boolean inMonth = calendar.get(Calendar.MONTH) == month - 1;
				Integer bg = dayBgs.get(date);
				// Resource 0 clears the background, so a reused cell loses any background left
				// from the previous month.
				cell.setBackgroundResource(bg == null ? 0 : bg);
				cell.setTextColor(bg != null ? Color.WHITE : inMonth ? Color.BLACK : Color.LTGRAY);
				Integer mark = marks.get(date);
				// The mark is drawn below the number; 0 removes any mark from a reused cell.
				cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, mark == null ? 0 : mark);
				// add rolls across month and year ends, so the grid continues into the following
				// month without a break.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	/** 标记这些日期（resId为0时用签到完成图） */
	public void addMarks(List<String> dates, int resId) {
		for (String date : dates) {
			// resId 0 selects the default sign_finish image, and an existing mark for the same
			// date is overwritten. The redraw below shows the change at once.
			marks.put(date, resId == 0 ? R.drawable.sign_finish : resId);
		}
		showCalendar(calendarYear, calendarMonth);
	}

	/** 设一个日期的背景（resId为0时用签到圆底） */
	public void setCalendarDayBgColor(String date, int resId) {
		// Same default rule as addMarks. This method and setCalendarDaysBgColor differ only in how
		// many dates they take.
		dayBgs.put(date, resId == 0 ? R.drawable.corners_bg_calendar_circle : resId);
		showCalendar(calendarYear, calendarMonth);
	}

	/** 设多个日期的背景 */
	public void setCalendarDaysBgColor(List<String> dates, int resId) {
		for (String date : dates) {
			dayBgs.put(date, resId == 0 ? R.drawable.corners_bg_calendar_circle : resId);
		}
		showCalendar(calendarYear, calendarMonth);
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	/** 上一月 */
	public void lastMonth() {
		// January goes back to December of the previous year. showCalendar updates the year and
		// month before dateChanged reads them.
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
		// The animation starts after the new month is already in the cells: push_right_in when
		// going back, push_left_in when going forward.
		daysLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in));
		dateChanged();
	}

	/** 下一月 */
	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
		daysLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in));
		dateChanged();
	}

	/**
	 * Called only from lastMonth and nextMonth, so a direct showCalendar call does not notify the
	 * listener.
	 */
	private void dateChanged() {
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before normal dispatch, so a fling is caught even when a
		// cell consumes the touch for its click. Its result is ignored, so cell clicks still work.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
