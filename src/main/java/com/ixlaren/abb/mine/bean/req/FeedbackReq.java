/*
 * Request body for sending user feedback text, tagged with the user and the client platform.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 意见反馈请求参数
 */
public class FeedbackReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String content;// 反馈内容
	/**
	 * Names the sending platform as text.
	 */
	private String type;// android

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
