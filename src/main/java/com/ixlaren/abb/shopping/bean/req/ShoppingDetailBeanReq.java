/*
 * Serializable request body for one product's details, holding the product ID, user ID and shop
 * ID, all null until set. The product ID is named itemid here, unlike goodsId in ShoppingBean, so
 * callers copy it across by hand.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**商品详情请求体*/
public class ShoppingDetailBeanReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**商品ID*/
	private String itemid;
	/**用户ID*/
	private String userId;
	/**店铺ID*/
	private String shopId;
	public String getItemid() {
		return itemid;
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
