/*
 * Carries the user, the order and the payment method of a pay-an-order request as three strings,
 * each behind a plain getter and setter, with no checks on any of them.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**订单支付请求体*/
public class ShoppingOrderCoinReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**用户ID*/
	private String userId;
	/**订单ID*/
	private String orderFormId;
	/**支付方式*/
	private String paymentCode;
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
	public String getPaymentCode() {
		return paymentCode;
	}
	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}
}
