/*
 * Serializable comment record: author nickname and avatar, text, time, the id of the post it
 * belongs to, and an int kind giving the reply's direction.
 */
package com.ixlaren.abb.circle.bean;

import java.io.Serializable;

/**
 * 评论
 */
public class DiscussBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nickName = "";// 昵称
	private String content = "";// 评论内容
	private String releaseTime = "";// 评论时间
	private String selfphoto = "";// 头像
	private String parentId = "";// 所属帖子ID
	/**
	 * A primitive int, so it is 0 when never set, which the field note reads as a reply from
	 * someone else; only 0 and 1 are described.
	 */
	private int kind;// 0别人回复我 1我回复别人

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getSelfphoto() {
		return selfphoto;
	}

	public void setSelfphoto(String selfphoto) {
		this.selfphoto = selfphoto;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}
}
