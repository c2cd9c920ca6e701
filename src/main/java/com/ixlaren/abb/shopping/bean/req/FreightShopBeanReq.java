/*
 * Carries four string values for one freight request: a shop flag, sale numbers, a store id and
 * item size ids. None has an initializer, so each reads null until its setter runs, and plural
 * values such as saleNums are held as one unparsed string.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**请求体*/
public class FreightShopBeanReq implements Serializable{
	private static final long serialVersionUID = 1L;
	private String shopFlag;
	private String saleNums;
	private String storeId;
	private String itemSizeIds;
	public String getShopFlag() {
		return shopFlag;
	}
	public void setShopFlag(String shopFlag) {
		this.shopFlag = shopFlag;
	}
	public String getSaleNums() {
		return saleNums;
	}
	public void setSaleNums(String saleNums) {
		this.saleNums = saleNums;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getItemSizeIds() {
		return itemSizeIds;
	}
	public void setItemSizeIds(String itemSizeIds) {
		this.itemSizeIds = itemSizeIds;
	}
	
}
