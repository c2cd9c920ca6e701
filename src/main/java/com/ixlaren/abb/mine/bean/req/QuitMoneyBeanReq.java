/*
 * Request body for withdrawing a pending refund application on an order.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 撤销退款申请请求参数
 */
public class QuitMoneyBeanReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String orderFormId;
	/**
	 * Must match the refundId on the OrderFormDetailBean of the item being withdrawn.
	 */
	private String refundId;// 退款记录ID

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

	public String getRefundId() {
		return refundId;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}
}
