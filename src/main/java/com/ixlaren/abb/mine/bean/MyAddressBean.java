/*
 * Holds one delivery address, with the names and ids of province, city and district kept side by
 * side. Every field is a string that starts empty, so a bean made with new and never filled is
 * blank rather than null. It is Serializable, which lets MyAddressListSelectActivity return a
 * chosen address as an Intent extra.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class MyAddressBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String addressId = "";// 地址ID
	private String trueName = "";// 收货人
	private String mobPhone = "";// 手机号码
	private String post = "";// 邮编
	private String provice = "";// 省
	private String city = "";// 市
	private String area = "";// 区
	/**
	 * The combined province-city-district text is stored separately from the three parts, so
	 * changing one does not update the other.
	 */
	private String areaInfo = "";// 省市区
	private String address = "";// 详细地址
	/**
	 * The default flag is the string "1", not a boolean, so compare it with equals.
	 */
	private String isDefault = "";// 1：默认地址
	/**
	 * Each id belongs to the name field of the same level and must be changed together with it.
	 */
	private String proviceId = "";// 省编号
	private String cityId = "";// 市编号
	private String areaId = "";// 区编号

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getMobPhone() {
		return mobPhone;
	}

	public void setMobPhone(String mobPhone) {
		this.mobPhone = mobPhone;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaInfo() {
		return areaInfo;
	}

	public void setAreaInfo(String areaInfo) {
		this.areaInfo = areaInfo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getProviceId() {
		return proviceId;
	}

	public void setProviceId(String proviceId) {
		this.proviceId = proviceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
}
