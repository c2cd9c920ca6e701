/*
 * Request body for loading one order's details for the given user.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 订单详情请求参数
 */
public class OrderDetailReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * The property is spelled orderFormid with a lower-case i, so its serialized key differs from
	 * the orderFormId used by other requests.
	 */
	private String orderFormid;// 订单ID

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderFormid() {
		return orderFormid;
	}

	public void setOrderFormid(String orderFormid) {
		this.orderFormid = orderFormid;
	}
}
