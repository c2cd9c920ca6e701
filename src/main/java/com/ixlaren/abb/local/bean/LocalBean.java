/*
 * Serializable data for one local store: id, name, address, phone, distance, main image and
 * activity image. All are held as strings that default to empty.
 */
package com.ixlaren.abb.local.bean;

import java.io.Serializable;

/**
 * 本地门店
 */
public class LocalBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String shopId = "";
	private String shopName = "";
	private String shopAddress = "";
	private String shopTel = "";
	/**
	 * Held as a string, so any numeric sort or comparison has to parse it first.
	 */
	private String shopDistance = "";//距离
	private String shopImage = "";
	private String shopActivityImg = "";//门店活动图片
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getShopTel() {
		return shopTel;
	}
	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}
	public String getShopDistance() {
		return shopDistance;
	}
	public void setShopDistance(String shopDistance) {
		this.shopDistance = shopDistance;
	}
	public String getShopImage() {
		return shopImage;
	}
	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}
	public String getShopActivityImg() {
		return shopActivityImg;
	}
	public void setShopActivityImg(String shopActivityImg) {
		this.shopActivityImg = shopActivityImg;
	}
}
