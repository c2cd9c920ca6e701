/*
 * Holds one request to return or exchange an order item. It names the user, the order and the
 * goods, then gives a refund group and an exchange group of fields. It is a plain mutable bean:
 * each getter and setter only reads or writes its matching field, with no checks, so every value,
 * counts and amounts included, is kept exactly as the caller gave it.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 申请退换货请求参数体
 */
public class ApplicationMoneyServiceBeanReq implements Serializable {

	/**
	 * Serialization version for this Serializable class; a stream written with a different value
	 * fails to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String orderFormId;
	private String orderGoodsId;
	/**
	 * Refund quantity, amount and gold are stored as strings, and nothing here parses them, so a
	 * blank or non-numeric value passes through unchanged.
	 */
	private String refundType;
	private String refundNum;
	private String refundAmount;
	private String refundGold;
	private String refundMessage;
	private String refundReason;
	/**
	 * Exchange fields describe the replacement goods; like the refund fields they stay null until
	 * their setters are called.
	 */
	private String exchangeGoodsId;
	private String exchangeNum;
	/**
	 * These three are set to null explicitly, the same value every other field already has by
	 * default, so an unset one reads back as null, not as an empty string.
	 */
	private String exchangeAmount = null;
	private String exchangeGold = null;
	private String exchangeMessage = null;

	public String getExchangeGoodsId() {
		return exchangeGoodsId;
	}

	public void setExchangeGoodsId(String exchangeGoodsId) {
		this.exchangeGoodsId = exchangeGoodsId;
	}

	public String getExchangeNum() {
		return exchangeNum;
	}

	public void setExchangeNum(String exchangeNum) {
		this.exchangeNum = exchangeNum;
	}

	public String getExchangeAmount() {
		return exchangeAmount;
	}

	public void setExchangeAmount(String exchangeAmount) {
		this.exchangeAmount = exchangeAmount;
	}

	public String getExchangeGold() {
		return exchangeGold;
	}

	public void setExchangeGold(String exchangeGold) {
		this.exchangeGold = exchangeGold;
	}

	public String getExchangeMessage() {
		return exchangeMessage;
	}

	public void setExchangeMessage(String exchangeMessage) {
		this.exchangeMessage = exchangeMessage;
	}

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

	public String getOrderGoodsId() {
		return orderGoodsId;
	}

	public void setOrderGoodsId(String orderGoodsId) {
		this.orderGoodsId = orderGoodsId;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public String getRefundNum() {
		return refundNum;
	}

	public void setRefundNum(String refundNum) {
		this.refundNum = refundNum;
	}

	public String getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getRefundGold() {
		return refundGold;
	}

	public void setRefundGold(String refundGold) {
		this.refundGold = refundGold;
	}

	public String getRefundMessage() {
		return refundMessage;
	}

	public void setRefundMessage(String refundMessage) {
		this.refundMessage = refundMessage;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

}
