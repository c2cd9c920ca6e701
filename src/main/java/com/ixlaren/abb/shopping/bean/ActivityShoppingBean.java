/*
 * Serializable holder for an activity's product list plus a system time and a start time. All
 * three default to empty values rather than null.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**活动商品*/
public class ActivityShoppingBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**商品列表*/
	private List<ShoppingBean> valueList=new ArrayList<ShoppingBean>();
	/**系统时间*/
	private String systemTime="";
	/**开始时间*/
	private String startTime="";
	/**
	 * Returns the stored list itself, so changes made through it change this bean.
	 */
	public List<ShoppingBean> getValueList() {
		return valueList;
	}
	public void setValueList(List<ShoppingBean> valueList) {
		this.valueList = valueList;
	}
	public String getSystemTime() {
		return systemTime;
	}
	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
