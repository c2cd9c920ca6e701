/*
 * Request body for sending back goods after a refund is approved: which courier, which tracking
 * number, and which refund record.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 退货请求参数
 */
public class ReturnOfGoodsBeanReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String expressId;// 快递公司ID
	/**
	 * Despite its name, this field carries the courier tracking number.
	 */
	private String refundSn;// 快递单号
	/**
	 * Links the shipment to the refund record held by the order item.
	 */
	private String refundId;// 退款记录ID

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getExpressId() {
		return expressId;
	}

	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}

	public String getRefundSn() {
		return refundSn;
	}

	public void setRefundSn(String refundSn) {
		this.refundSn = refundSn;
	}

	public String getRefundId() {
		return refundId;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}
}
