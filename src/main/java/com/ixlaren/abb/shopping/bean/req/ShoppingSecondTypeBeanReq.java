/*
 * Holds the two string ids of a second-level category request, the parent category and the local
 * store, with plain getters and setters and no checks.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**二级分类请求体*/
public class ShoppingSecondTypeBeanReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**一级分类ID*/
	private String parentId;
	/**门店ID（本地门店的分类）*/
	private String shopId;
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
