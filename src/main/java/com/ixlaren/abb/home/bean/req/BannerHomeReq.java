/*
 * Request body carrying the user id and, for scan requests, the scanned text in message. Both
 * start as null, so a field that is never set stays null rather than empty.
 */
package com.ixlaren.abb.home.bean.req;

import java.io.Serializable;

/**
 * 首页活动/扫码 请求参数体
 */
public class BannerHomeReq implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;
	private String message;//扫码内容

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
