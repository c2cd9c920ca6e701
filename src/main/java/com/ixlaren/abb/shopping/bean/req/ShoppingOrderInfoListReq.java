/*
 * Holds one store's part of an order request. The amounts, buyer remark, store, coupon and order
 * type are kept as strings, and the item requests sit in itemSize. Each field has a plain getter
 * and setter. The item type is Serializable as well, so the whole request serializes.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**订单店铺请求体*/
public class ShoppingOrderInfoListReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**店铺金额*/
	private String payMoney;
	/**运费*/
	private String postMoney;
	/**买家留言*/
	private String remark;
	/**店铺ID*/
	private String storeid;
	/**店铺名称*/
	private String storename;
	/**优惠券ID*/
	private String voucherId;
	/**订单类型*/
	private String orderCategory;
	/**商品列表*/
	private List<ShoppingOrderInfoReq> itemSize=new ArrayList<ShoppingOrderInfoReq>();
	public String getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
	public String getPostMoney() {
		return postMoney;
	}
	public void setPostMoney(String postMoney) {
		this.postMoney = postMoney;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStoreid() {
		return storeid;
	}
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}
	public String getStorename() {
		return storename;
	}
	public void setStorename(String storename) {
		this.storename = storename;
	}
	public String getVoucherId() {
		return voucherId;
	}
	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}
	public String getOrderCategory() {
		return orderCategory;
	}
	public void setOrderCategory(String orderCategory) {
		this.orderCategory = orderCategory;
	}
	/**
	 * Returns the list object itself, not a copy, so items added to it become part of this
	 * request. It starts as an empty ArrayList and is null only after setItemSize(null).
	 */
	public List<ShoppingOrderInfoReq> getItemSize() {
		return itemSize;
	}
	public void setItemSize(List<ShoppingOrderInfoReq> itemSize) {
		this.itemSize = itemSize;
	}
}
