/*
 * Serializable request for adding a reply to a post, holding the text, the post id and the user
 * id; each stays null until its setter is called.
 */
package com.ixlaren.abb.circle.bean.req;

import java.io.Serializable;

/**
 * 添加回复请求
 */
public class ReplyReq implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;// 内容
	private String jokesid;// 帖子ID
	private String userId;// 用户ID

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getJokesid() {
		return jokesid;
	}

	public void setJokesid(String jokesid) {
		this.jokesid = jokesid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
