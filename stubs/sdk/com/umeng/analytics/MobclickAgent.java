/*
 * Stand-in for Umeng analytics (com.umeng.analytics): page statistics, does nothing here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
