/*
 * Request body shared by coupon calls: listing a user's coupons, redeeming a code, and filtering
 * coupons by shop and order amount. Each call fills only the fields it needs, and the rest stay
 * null.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 优惠券请求参数
 */
public class CouponsReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String voucherCode;// 兑换码
	private String voucherId;// 优惠券ID
	private String fromFlag;
	private String shopId;// 店铺ID
	private String limitPrice;// 订单金额
	/**
	 * MyCouponsFragment fills this from its tab type minus one, so tab 1 sends "0" and tab 3 sends
	 * "2".
	 */
	private String userStatus;// 使用状态 0：未使用 1：已使用 2：已失效

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

	public String getVoucherId() {
		return voucherId;
	}

	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}

	public String getFromFlag() {
		return fromFlag;
	}

	public void setFromFlag(String fromFlag) {
		this.fromFlag = fromFlag;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getLimitPrice() {
		return limitPrice;
	}

	public void setLimitPrice(String limitPrice) {
		this.limitPrice = limitPrice;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
}
