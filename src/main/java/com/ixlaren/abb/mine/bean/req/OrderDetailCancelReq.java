/*
 * Request body for cancelling one order of the given user.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 取消订单请求参数
 */
public class OrderDetailCancelReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * Uses the property name orderFormId, unlike OrderDetailReq, whose property is orderFormid.
	 */
	private String orderFormId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderFormId() {
		return orderFormId;
	}

	public void setOrderFormId(String orderFormId) {
		this.orderFormId = orderFormId;
	}
}
