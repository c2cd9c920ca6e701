/*
 * Serializable post record holding ids, circle name, author, avatar, content, product link, like
 * flag, reply time and images. All strings start as "" and the image list as an empty ArrayList,
 * so reads see null only if a setter passes null. JokeBeanContent.toCircleBean fills six of these
 * fields and leaves the others at their defaults.
 */
package com.ixlaren.abb.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子帖子（主题）
 */
public class CircleBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String themeId = "";// 主题ID
	private String circleId = "";// 圈子ID
	private String circleName = "";// 圈子名称
	private String nickName = "";// 昵称
	private String selfphoto = "";// 头像
	private String content = "";// 内容
	private String taobaoString = "";// 商品链接
	/**
	 * When built by toCircleBean this carries the source post's isZan value, not its isLike.
	 */
	private String isLike = "";// 1已点赞
	private String replyAddtime = "";// 回复时间
	/**
	 * setList keeps the given reference, so a CircleBean made by toCircleBean shares its image
	 * list with the source JokeBeanContent.
	 */
	private List<AttachmentUrlBean> list = new ArrayList<AttachmentUrlBean>();// 图片

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSelfphoto() {
		return selfphoto;
	}

	public void setSelfphoto(String selfphoto) {
		this.selfphoto = selfphoto;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTaobaoString() {
		return taobaoString;
	}

	public void setTaobaoString(String taobaoString) {
		this.taobaoString = taobaoString;
	}

	public String getIsLike() {
		return isLike;
	}

	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}

	public String getReplyAddtime() {
		return replyAddtime;
	}

	public void setReplyAddtime(String replyAddtime) {
		this.replyAddtime = replyAddtime;
	}

	public List<AttachmentUrlBean> getList() {
		return list;
	}

	public void setList(List<AttachmentUrlBean> list) {
		this.list = list;
	}
}
