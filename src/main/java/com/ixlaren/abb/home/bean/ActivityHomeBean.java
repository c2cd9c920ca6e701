/*
 * Serializable holder for one home-page activity entry. It carries a picture, title, end time and
 * description, a recommendation label and category each with a display name, and a nested
 * circle-activity object. Every field starts as an empty string or an empty object, so the getters
 * return non-null values until something stores null.
 */
package com.ixlaren.abb.home.bean;

import java.io.Serializable;

import com.ixlaren.abb.circle.bean.CircleActivityBean;

/**
 * 首页活动（条幅/专场/特卖）
 */
public class ActivityHomeBean implements Serializable {

	/**
	 * Fixed version id, so serialized copies stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String pic = "";//图片
	private String title = "";//标题
	/**
	 * Kept as text, so it must be parsed before any comparison with the current time.
	 */
	private String endtime = "";//结束时间
	private String desc = "";//描述
	private String suggestLabel = "";//推荐标签
	private String suggestLabelName = "";//推荐标签名称
	private String suggestType = "";//推荐分类
	private String suggestTypename = "";//推荐分类名称
	/**
	 * Created eagerly, so getCircleMessage is non-null by default; setCircleMessage stores the
	 * caller's object itself.
	 */
	private CircleActivityBean circleMessage = new CircleActivityBean();//圈子活动

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSuggestLabel() {
		return suggestLabel;
	}

	public void setSuggestLabel(String suggestLabel) {
		this.suggestLabel = suggestLabel;
	}

	public String getSuggestLabelName() {
		return suggestLabelName;
	}

	public void setSuggestLabelName(String suggestLabelName) {
		this.suggestLabelName = suggestLabelName;
	}

	public String getSuggestType() {
		return suggestType;
	}

	public void setSuggestType(String suggestType) {
		this.suggestType = suggestType;
	}

	public String getSuggestTypename() {
		return suggestTypename;
	}

	public void setSuggestTypename(String suggestTypename) {
		this.suggestTypename = suggestTypename;
	}

	public CircleActivityBean getCircleMessage() {
		return circleMessage;
	}

	public void setCircleMessage(CircleActivityBean circleMessage) {
		this.circleMessage = circleMessage;
	}

}
