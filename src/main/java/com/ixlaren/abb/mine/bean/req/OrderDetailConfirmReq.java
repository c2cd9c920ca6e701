/*
 * Carries three string ids: a user, an order form and one detailed entry of that form. Each field
 * starts null, and the accessors read or write it with no checks.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

public class OrderDetailConfirmReq implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String userId;
	private String orderFormId;
	/**
	 * Names a single detailed entry, separate from the order form id above.
	 */
	private String orderFormDetailedId;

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

	public String getOrderFormDetailedId() {
		return orderFormDetailedId;
	}

	public void setOrderFormDetailedId(String orderFormDetailedId) {
		this.orderFormDetailedId = orderFormDetailedId;
	}

}
