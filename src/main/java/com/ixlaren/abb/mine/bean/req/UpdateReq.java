/*
 * Request body for the version check, whose reply is read into UpdateBean; it sends the running
 * version, the user and the platform.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 版本更新请求参数
 */
public class UpdateReq implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent as text; the server compares it with its latest release.
	 */
	private String appVersion;// 当前版本
	private String userId;
	private String mobileType;// android

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobileType() {
		return mobileType;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}
}
