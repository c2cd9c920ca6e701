/*
 * Drives a set of WheelView wheels in a given view to pick a date, and optionally a time.
 * initDateTimePicker sets each wheel's range and value, hides the time wheels when they aren't
 * wanted, and links the year and month wheels so the day range follows the chosen month. getTime
 * formats the current values.
 */
package com.ixlaren.abb.common.selecttime;

import android.view.View;

import com.ixlaren.abb.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期滚轮（布局timepicker）：年、月、日，可选时分秒；getTime取选中的日期 yyyy-MM-dd
 */
public class WheelMain {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private View view;
	private boolean hasSelectTime; // 是否显示时分秒
	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins, wv_secs;
	/**
	 * Must be set before initDateTimePicker, since initWheel reads it.
	 */
	public int screenheight; // 调用方传入的屏幕尺寸，用来定字号

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	/** month从0开始（同Calendar.MONTH） */
	public void initDateTimePicker(int year, int month, int day, int h, int m, int s) {
		wv_year = initWheel(R.id.year, START_YEAR, END_YEAR, year, "年");
		// The shown months run from 1 to 12, so the 0-based month is shifted by one.
		wv_month = initWheel(R.id.month, 1, 12, month + 1, "月");
		// Days start with a range of 1 to 31. updateDays then narrows the range and clamps the
		// day, so 31 in a 30-day month becomes 30.
		wv_day = initWheel(R.id.day, 1, 31, day, "日");
		wv_hours = initWheel(R.id.hour, 0, 23, h, "时");
		wv_mins = initWheel(R.id.min, 0, 59, m, "分");
		wv_secs = initWheel(R.id.sec, 0, 59, s, "秒");
		int timeVisibility = hasSelectTime ? View.VISIBLE : View.GONE;
		wv_hours.setVisibility(timeVisibility);
		wv_mins.setVisibility(timeVisibility);
		wv_secs.setVisibility(timeVisibility);
		// 年、月变化时改当月天数
		WheelView.OnWheelChangedListener dayFix = new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int value) {
				updateDays();
			}
		};
		wv_year.setOnWheelChangedListener(dayFix);
		wv_month.setOnWheelChangedListener(dayFix);
		// The listeners are set after the initial values, so this call trims the day range once
		// for the starting month.
		updateDays();
	}

	private WheelView initWheel(int id, int min, int max, int value, String label) {
		WheelView wheel = (WheelView) view.findViewById(id);
		if (screenheight > 0) {
			// Integer division: a height of 1920 gives 19 * 4 = 76.
			wheel.setTextSize(screenheight / 100 * 4);
		}
		wheel.setLabel(label);
		wheel.setRange(min, max);
		wheel.setValue(value);
		return wheel;
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Using day 1 of the chosen month makes getActualMaximum return that month's day count,
		// such as 29 for February in a leap year.
		calendar.set(wv_year.getValue(), wv_month.getValue() - 1, 1);
		wv_day.setRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** 选中的日期 yyyy-MM-dd（显示时分秒时后接 HH:mm:ss） */
	public String getTime(int type) {
		// Zero-padded: year 5, month 3, day 7 gives 0005-03-07.
		String time = String.format(Locale.CHINA, "%04d-%02d-%02d", wv_year.getValue(), wv_month.getValue(),
				wv_day.getValue());
		if (hasSelectTime) {
			time += String.format(Locale.CHINA, " %02d:%02d:%02d", wv_hours.getValue(), wv_mins.getValue(),
					wv_secs.getValue());
		}
		return time;
	}
}
