/*
 * Serializable query for fetching circle posts: the asking user, circle or activity, pull
 * direction, age and sex filters, a client time marker, page number, sort type, last message time
 * and a recommend value. String fields stay null until set, and page is a primitive int that
 * starts at 0.
 */
package com.ixlaren.abb.circle.bean.req;

import java.io.Serializable;

/**
 * 获取圈子帖子请求
 */
public class GetJokeReq implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;// 用户ID
	private String labelid;// 圈子ID
	/**
	 * Takes "down" or "up" per the note, and clientUpdateTime is the matching newest or oldest
	 * time the client holds.
	 */
	private String updateType;// down下拉 up上拉
	/**
	 * Per the note, each id is followed by a comma, so two ids read like "3,5," with a trailing
	 * comma.
	 */
	private String ageids;// 年龄ID，逗号结尾
	private String sex;// 0男 1女
	private String clientUpdateTime;// 客户端最新/最后时间
	private int page;// 页码
	private String type;// 0最新 1最热
	private String circleId;// 活动ID
	private String time;// 上次查看消息时间
	private String reCommend;// 推荐

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLabelid() {
		return labelid;
	}

	public void setLabelid(String labelid) {
		this.labelid = labelid;
	}

	public String getUpdateType() {
		return updateType;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

	public String getAgeids() {
		return ageids;
	}

	public void setAgeids(String ageids) {
		this.ageids = ageids;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getClientUpdateTime() {
		return clientUpdateTime;
	}

	public void setClientUpdateTime(String clientUpdateTime) {
		this.clientUpdateTime = clientUpdateTime;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReCommend() {
		return reCommend;
	}

	public void setReCommend(String reCommend) {
		this.reCommend = reCommend;
	}
}
