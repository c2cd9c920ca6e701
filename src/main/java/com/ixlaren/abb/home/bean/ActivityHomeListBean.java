/*
 * Serializable holder for two lists of ActivityHomeBean and a system-time string, each given a
 * non-null default, so getters return empty values until a setter stores something else.
 */
package com.ixlaren.abb.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityHomeListBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<ActivityHomeBean> ValueList= new ArrayList<>();
	
	private List<ActivityHomeBean> FrontList= new ArrayList<>();

	/**
	 * Defaults to an empty string rather than null, so callers can test it with equals without a
	 * null check.
	 */
	private String systemTime="";//系统时间
	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public List<ActivityHomeBean> getValueList() {
		return ValueList;
	}

	public void setValueList(List<ActivityHomeBean> valueList) {
		ValueList = valueList;
	}

	public List<ActivityHomeBean> getFrontList() {
		return FrontList;
	}

	public void setFrontList(List<ActivityHomeBean> frontList) {
		FrontList = frontList;
	}
}
