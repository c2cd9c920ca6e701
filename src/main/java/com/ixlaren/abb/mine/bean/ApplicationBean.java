/*
 * Serializable holder for three string values: pay money, post gold and refund type. Each starts
 * as an empty string, so a getter returns "" rather than null until its setter stores something
 * else.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;

public class ApplicationBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String payMoney = "";
	private String postGold = "";
	private String refundType = "";

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getPostGold() {
		return postGold;
	}

	public void setPostGold(String postGold) {
		this.postGold = postGold;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}
}
