/*
 * Serializable push message record. It holds a local id, the message type and its related id,
 * title, text, a consumption value, a baby age category, the receive time, the read state and a
 * nested ActivityHomeBean for activity messages. Fields start as empty strings and an empty nested
 * bean, so when Gson builds one from JSON that lacks a field, the field keeps this default.
 */
package com.ixlaren.abb.jpush;

import java.io.Serializable;

import com.ixlaren.abb.home.bean.ActivityHomeBean;

/**推送消息*/
public class JpushBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String primary_id = "";//本地消息id
	private String type = "";//消息类型，如 activity
	private String type_id = "";//类型对应的id
	private String title = "";//标题
	private String message = "";//内容
	private String consumption = "";
	private String infantAgetype = "";//宝宝年龄分类
	private String time = "";//收到时间
	/**
	 * Read state is text, "0" for unread and "1" for read, so compare strings.
	 */
	private String isread = "";//是否已读 0未读 1已读
	/**活动信息*/
	private ActivityHomeBean activity_value = new ActivityHomeBean();

	public String getPrimary_id() {
		return primary_id;
	}

	public void setPrimary_id(String primary_id) {
		this.primary_id = primary_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getConsumption() {
		return consumption;
	}

	public void setConsumption(String consumption) {
		this.consumption = consumption;
	}

	public String getInfantAgetype() {
		return infantAgetype;
	}

	public void setInfantAgetype(String infantAgetype) {
		this.infantAgetype = infantAgetype;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public ActivityHomeBean getActivity_value() {
		return activity_value;
	}

	public void setActivity_value(ActivityHomeBean activity_value) {
		this.activity_value = activity_value;
	}
}
