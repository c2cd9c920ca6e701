/*
 * Gathers the fields of a shop order request: cart ids, payment code, version, client, gold
 * amount, user id, a list of per-entry info, and a delivery address, recipient and mobile. Every
 * scalar field is a string with no initializer, so it reads null until set, and only info starts
 * non-null as an empty list. getInfo returns that stored list, so callers may add entries to it
 * directly instead of building a list and calling setInfo.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**商城订单请求体*/
public class ShoppingOrderReq implements Serializable{
	private static final long serialVersionUID = 1L;
	/**购物车id集合列表*/
	private String cartIds;
	/**支付方式*/
	private String paymentCode;
	/**	版本号	*/
	private String versionNum;
	/**客户端*/
	private String client;
	/**金币*/
	private String goldMoney;
	/**用户身份*/
	private String userId;
	/**列表*/
	private List<ShoppingOrderInfoListReq> info=new ArrayList<ShoppingOrderInfoListReq>();
	/**
	 * The delivery fields address, deliver_user and deliver_mobile use underscore names, and their
	 * accessors keep that spelling, as in getDeliver_user and setDeliver_mobile.
	 */
	private String address;
	
	private String deliver_user;
	
	public String getPaymentCode() {
		return paymentCode;
	}
	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}
	public String getCartIds() {
		return cartIds;
	}
	public void setCartIds(String cartIds) {
		this.cartIds = cartIds;
	}
	public String getVersionNum() {
		return versionNum;
	}
	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}
	public String getClient() {
		return client;
	}
	public void setClient(String client) {
		this.client = client;
	}
	public String getGoldMoney() {
		return goldMoney;
	}
	public void setGoldMoney(String goldMoney) {
		this.goldMoney = goldMoney;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public List<ShoppingOrderInfoListReq> getInfo() {
		return info;
	}
	public void setInfo(List<ShoppingOrderInfoListReq> info) {
		this.info = info;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDeliver_user() {
		return deliver_user;
	}
	public void setDeliver_user(String deliver_user) {
		this.deliver_user = deliver_user;
	}
	public String getDeliver_mobile() {
		return deliver_mobile;
	}
	public void setDeliver_mobile(String deliver_mobile) {
		this.deliver_mobile = deliver_mobile;
	}
	/**
	 * deliver_mobile is declared after the methods that use it, which Java permits because field
	 * order does not limit access from methods.
	 */
	private String deliver_mobile;
	

}
