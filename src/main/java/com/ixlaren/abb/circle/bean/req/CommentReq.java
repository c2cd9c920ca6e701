/*
 * Serializable request for replying to or reporting a comment, carrying content, comment id, user
 * id, post id and report type. No field has an initialiser, so any field left unset stays null,
 * unlike the response beans, whose strings default to "".
 */
package com.ixlaren.abb.circle.bean.req;

import java.io.Serializable;

/**
 * 回复评论/举报请求
 */
public class CommentReq implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;// 内容
	private String commentid;// 评论ID
	private String userId;// 用户ID
	private String jokesid;// 帖子ID
	private String type;// 举报类型

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getJokesid() {
		return jokesid;
	}

	public void setJokesid(String jokesid) {
		this.jokesid = jokesid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
