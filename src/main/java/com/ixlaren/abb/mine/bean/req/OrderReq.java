/*
 * Request body for a page of the user's orders, narrowed by order status, review status and rebate
 * state. Filters left null are simply not set.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 订单列表请求参数
 */
public class OrderReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * Page number and page size are kept as text, as in the other paged requests.
	 */
	private String page;
	private String count;
	/**
	 * Status codes go up in steps of 10 as the order advances from unpaid to completed.
	 */
	private String status;// 订单状态 10：待付款 20：待发货 30：待收货 40：已完成
	private String evStatus;// 评价状态 0：未评价
	private String flag;// 0：未返利 1：已返利
	private String type;// 0：未返利 1：已返利

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEvStatus() {
		return evStatus;
	}

	public void setEvStatus(String evStatus) {
		this.evStatus = evStatus;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
