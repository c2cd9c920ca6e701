/*
 * Stand-in for ShareSDK's one-key-share panel (onekeyshare module copied into the app): keeps the share
 * parameters like the module does and, on show(), records them as the last share; nothing is shared.
 */
package com.ixlaren.abb.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {

	private static HashMap<String, Object> lastShared;

	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setComment(String comment) {
		shareParamsMap.put("comment", comment);
	}

	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	public void show(Context context) {
		lastShared = new HashMap<String, Object>(shareParamsMap);
	}

	/** 供测试读取：最近一次要分享的内容(键 title、titleUrl、text、imageUrl、url、comment、site、siteUrl)，没有则为 null */
	public static HashMap<String, Object> getLastShared() {
		return lastShared;
	}
}
