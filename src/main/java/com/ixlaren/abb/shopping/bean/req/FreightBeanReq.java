/*
 * Serializable freight request body with a user ID, province, address and a list of per-store
 * entries. The three strings stay null until set. The store list starts as an empty ArrayList that
 * callers fill through getInfo or replace through setInfo.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**运费请求体*/
public class FreightBeanReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**用户ID*/
	private String userId;
	/**省份*/
	private String provice;
	/**地址*/
	private String address;
	/**店铺列表*/
	private List<FreightShopBeanReq> info=new ArrayList<FreightShopBeanReq>();
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getProvice() {
		return provice;
	}
	public void setProvice(String provice) {
		this.provice = provice;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Returns the stored list, so adding to it changes this request.
	 */
	public List<FreightShopBeanReq> getInfo() {
		return info;
	}
	public void setInfo(List<FreightShopBeanReq> info) {
		this.info = info;
	}
}
