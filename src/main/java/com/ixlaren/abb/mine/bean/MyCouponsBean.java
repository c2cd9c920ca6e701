/*
 * Serializable record of one coupon, every field kept as a string. ReceiveCouponsAdapter reads its
 * amount, title, start and end dates, spending limit and state. The shop lists and counts stay as
 * raw text and are not split or parsed here.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;

public class MyCouponsBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String voucherId;//优惠券ID	String	
	private String cshopId;//可使用店仈ID，已逗号分隔	String
	private String voucherTitle;//优惠券标题	String	
	private String voucherTPrice;//优惠劵金额	String	
	private String voucherTStartDate;//开始日期	String	
	private String voucherTEndDate;//结束日期	String	
	/**
	 * ReceiveCouponsAdapter treats "0", empty or null here as having no spending limit.
	 */
	private String voucherTPriceLimit;//消费需满多少	String	
	private String voucherOwnerNum;//优惠券已领取数量	String	
	/**
	 * Kept as text like the owned count, so comparing the two needs parsing by the caller.
	 */
	private String voucherTLimitNum;//优惠券限制领取数量（领取上限）	String	
	private String voucherTShopidLimit;//可使用商店ID，已逗号分隔	String	
	private String cshopName;//可使用商店名称，已逗号分隔	String
	private String voucherState;//优惠券状态	String	
	/**
	 * ReceiveCouponsAdapter compares this as the exact strings "0" and "1" to choose a background.
	 */
	private String state;//可用与否状态	String	1：可用； 0：不可用
	private String userStatus;//使用状态	String	0：未使用；1：已使用；2：已失效
	private String couponsBandleShopId;//关联成员id
	
	public String getCouponsBandleShopId() {
		return couponsBandleShopId;
	}

	public void setCouponsBandleShopId(String couponsBandleShopId) {
		this.couponsBandleShopId = couponsBandleShopId;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getVoucherState() {
		return voucherState;
	}

	public void setVoucherState(String voucherState) {
		this.voucherState = voucherState;
	}

	public String getVoucherId() {
		return voucherId;
	}

	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}

	public String getCshopId() {
		return cshopId;
	}

	public String getVoucherTitle() {
		return voucherTitle;
	}

	public void setVoucherTitle(String voucherTitle) {
		this.voucherTitle = voucherTitle;
	}

	public void setCshopId(String cshopId) {
		this.cshopId = cshopId;
	}

	public String getVoucherTPrice() {
		return voucherTPrice;
	}

	public void setVoucherTPrice(String voucherTPrice) {
		this.voucherTPrice = voucherTPrice;
	}

	public String getVoucherTPriceLimit() {
		return voucherTPriceLimit;
	}

	public void setVoucherTPriceLimit(String voucherTPriceLimit) {
		this.voucherTPriceLimit = voucherTPriceLimit;
	}

	public String getVoucherOwnerNum() {
		return voucherOwnerNum;
	}

	public void setVoucherOwnerNum(String voucherOwnerNum) {
		this.voucherOwnerNum = voucherOwnerNum;
	}

	public String getVoucherTLimitNum() {
		return voucherTLimitNum;
	}

	public void setVoucherTLimitNum(String voucherTLimitNum) {
		this.voucherTLimitNum = voucherTLimitNum;
	}

	public String getVoucherTShopidLimit() {
		return voucherTShopidLimit;
	}

	public void setVoucherTShopidLimit(String voucherTShopidLimit) {
		this.voucherTShopidLimit = voucherTShopidLimit;
	}

	public String getCshopName() {
		return cshopName;
	}

	public void setCshopName(String cshopName) {
		this.cshopName = cshopName;
	}

	public String getVoucherTStartDate() {
		return voucherTStartDate;
	}

	public void setVoucherTStartDate(String voucherTStartDate) {
		this.voucherTStartDate = voucherTStartDate;
	}

	public String getVoucherTEndDate() {
		return voucherTEndDate;
	}

	public void setVoucherTEndDate(String voucherTEndDate) {
		this.voucherTEndDate = voucherTEndDate;
	}

}
