/*
 * A TextView that counts down a days, hours, minutes and seconds value by one second per tick.
 * setTimes loads the values. run() starts ticking and reposts itself every second until the value
 * reaches zero or the view is detached.
 */
package com.ixlaren.abb.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文本：每秒减一秒，显示 x天x时x分x秒
 */
public class TimeTextView extends TextView implements Runnable {

	private long days, hours, minutes, seconds;
	private boolean run = false; // 是否在倒计时

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 剩余时间 {天, 时, 分, 秒} */
	public void setTimes(long[] times) {
		days = times[0];
		hours = times[1];
		minutes = times[2];
		seconds = times[3];
	}

	public boolean isRun() {
		return run;
	}

	@Override
	public void run() {
		// Dropping any pending tick first means that calling run() again restarts the cycle rather
		// than adding a second one.
		removeCallbacks(this);
		run = countDown();
		setText(days + "天" + hours + "时" + minutes + "分" + seconds + "秒");
		if (run) {
			postDelayed(this, 1000);
		}
	}

	/** 减一秒，已到零返回false */
	private boolean countDown() {
		if (seconds > 0) {
			seconds--;
		} else if (minutes > 0) {
			minutes--;
			seconds = 59;
		} else if (hours > 0) {
			hours--;
			minutes = 59;
			seconds = 59;
		} else if (days > 0) {
			days--;
			// Borrowing cascades: 1 day 0:0:0 becomes 0 days 23:59:59.
			hours = 23;
			minutes = 59;
			seconds = 59;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		run = false;
		super.onDetachedFromWindow();
	}
}
