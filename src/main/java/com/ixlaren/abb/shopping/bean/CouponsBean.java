/*
 * Serializable pair of a store ID and its count of usable coupons. Both are strings that default
 * to empty.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;

/**店铺可用优惠券*/
public class CouponsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**店铺ID*/
	private String storeid="";
	/**可用数量*/
	private String num="";
	public String getStoreid() {
		return storeid;
	}
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}
	/**
	 * The count is text and must be parsed, and its empty default is not a number.
	 */
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
}
