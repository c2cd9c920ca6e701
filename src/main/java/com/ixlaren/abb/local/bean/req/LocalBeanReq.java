/*
 * Request for nearby stores: user id, latitude and longitude as text, a store name to search for
 * and a page number. The strings default to null and page to 0.
 */
package com.ixlaren.abb.local.bean.req;

import java.io.Serializable;

/**
 * 本地门店 请求参数体
 */
public class LocalBeanReq implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	/**
	 * Coordinates are strings, so the caller decides their precision when formatting them.
	 */
	private String latitude;
	private String longitude;
	private String shopName;//搜索门店名称
	private int page;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
}
