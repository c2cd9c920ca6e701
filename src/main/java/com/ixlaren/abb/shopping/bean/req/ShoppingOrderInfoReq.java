/*
 * Describes one item line of an order request: the item id, the quantity and the unit price, all
 * kept as strings exactly as set, with no parsing or range check.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**订单商品请求体*/
public class ShoppingOrderInfoReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**商品ID*/
	private String itemid;
	/**数量*/
	private String number;
	/**价格*/
	private String price;
	public String getItemid() {
		return itemid;
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
