/*
 * Holds a user's gold balance as text and a list of coupon entries; both start non-null, an empty
 * string and an empty list, until a setter replaces them.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 * 我的优惠券和余额
 */
public class CouponsTotalBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 我的金币 */
	private String gold="";
	/** 我的优惠券 */
	private List<CouponsBean> couponsBeans=new ArrayList<CouponsBean>();
	public String getGold() {
		return gold;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding coupons to the returned list changes
	 * this bean.
	 */
	public List<CouponsBean> getCouponsBeans() {
		return couponsBeans;
	}
	public void setCouponsBeans(List<CouponsBean> couponsBeans) {
		this.couponsBeans = couponsBeans;
	}
	
}
