/*
 * Request body for adding, editing, deleting or listing shipping addresses. Region parts travel as
 * codes, while areaInfo carries their readable text, and both should describe the same place.
 * addressId is left unset when a new address is added.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 收货地址请求参数
 */
public class MyAddressBeanReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String addressId;// 地址ID
	private String username;// 收货人
	private String mobile;// 手机号码
	private String post;// 邮编
	/**
	 * The field name is provice, and that spelling is also its property name.
	 */
	private String provice;// 省编号
	private String city;// 市编号
	/**
	 * The field name is aero, and that spelling is also its property name.
	 */
	private String aero;// 区编号
	private String areaInfo;// 省市区
	private String address;// 详细地址
	/**
	 * Only "1" marks the default address; any other value leaves it as a normal one.
	 */
	private String isselected;// 1：默认地址

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getAero() {
		return aero;
	}

	public void setAero(String aero) {
		this.aero = aero;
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

	public String getIsselected() {
		return isselected;
	}

	public void setIsselected(String isselected) {
		this.isselected = isselected;
	}
}
