/*
 * Holds a store lookup reply parsed by Gson: a flag string and the store details. Both fields
 * start non-null, so a reply that omits either still yields an empty string or an empty LocalBean.
 */
package com.ixlaren.abb.local.bean;

import java.io.Serializable;

public class LocalBeanOther implements Serializable {
	private static final long serialVersionUID = 1L;
	private String localShopFlag = "";
	private LocalBean shopInfo = new LocalBean();
	public String getLocalShopFlag() {
		return localShopFlag;
	}
	public void setLocalShopFlag(String localShopFlag) {
		this.localShopFlag = localShopFlag;
	}
	public LocalBean getShopInfo() {
		return shopInfo;
	}
	public void setShopInfo(LocalBean shopInfo) {
		this.shopInfo = shopInfo;
	}

}
