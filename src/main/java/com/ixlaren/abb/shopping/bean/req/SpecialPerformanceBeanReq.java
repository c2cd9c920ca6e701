/*
 * Collects the parameters of an activity-goods listing request: a page number plus string fields
 * for activity, type, recommendation, sort order and category. Each value is stored as given, with
 * no checks.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**活动商品请求体*/
public class SpecialPerformanceBeanReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**页码*/
	private int page;
	/**活动ID*/
	private String activityId;
	/**类型*/
	private String type;
	/**推荐*/
	private String reCommend;
	/**排序*/
	private String sortType;
	/**分类ID*/
	private String categerid;
	/**
	 * page is an int, so a request whose page was never set asks for page 0 rather than carrying
	 * null like the string fields.
	 */
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getReCommend() {
		return reCommend;
	}
	public void setReCommend(String reCommend) {
		this.reCommend = reCommend;
	}
	public String getSortType() {
		return sortType;
	}
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
	public String getCategerid() {
		return categerid;
	}
	public void setCategerid(String categerid) {
		this.categerid = categerid;
	}
}
