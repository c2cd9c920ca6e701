/*
 * Binds the device to a push alias through the JPush client and logs the result code that the
 * service returns asynchronously.
 */
package com.ixlaren.abb.common;

import java.util.Set;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 推送工具
 */
public class JpushUtils {
	private static final String TAG = "JpushUtils";

	/** 以用户id为别名绑定推送，空字符串为解除绑定 */
	public static void setAlias(String alias, Context context) {
		JPushInterface.setAlias(context, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				// The result is only logged, so callers get no notice of failure.
				Log.i(TAG, "setAlias " + alias + " : " + responseCode);
			}
		});
	}
}
