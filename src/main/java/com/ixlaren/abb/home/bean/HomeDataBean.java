/*
 * Serializable holder for two lists of ActivityHomeBean, each starting as an empty ArrayList so
 * the getters return non-null lists until a setter replaces them.
 */
package com.ixlaren.abb.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeDataBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<ActivityHomeBean> ValueList= new ArrayList<>();
	
	private List<ActivityHomeBean> BrandList= new ArrayList<>();

	public List<ActivityHomeBean> getValueList() {
		return ValueList;
	}

	public void setValueList(List<ActivityHomeBean> valueList) {
		ValueList = valueList;
	}

	public List<ActivityHomeBean> getBrandList() {
		return BrandList;
	}

	public void setBrandList(List<ActivityHomeBean> brandList) {
		BrandList = brandList;
	}

	
}
