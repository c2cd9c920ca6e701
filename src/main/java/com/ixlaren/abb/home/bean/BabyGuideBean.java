/*
 * Serializable holder for a string array of content, an age category string and a list of
 * ShoppingSecondTypeBean recommendations; only the list starts non-null, as an empty ArrayList.
 */
package com.ixlaren.abb.home.bean;

import com.ixlaren.abb.shopping.bean.ShoppingSecondTypeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BabyGuideBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setContent is called; the getter and setter pass the array by reference, so
	 * callers share it with this bean.
	 */
	private String[] content;

	public String[] getContent() {
		return content;
	}

	public void setContent(String[] content) {
		this.content = content;
	}

	private String categoryAge;
	private List<ShoppingSecondTypeBean> reCommend = new ArrayList<>();

	public String getCategoryAge() {
		return categoryAge;
	}

	public void setCategoryAge(String categoryAge) {
		this.categoryAge = categoryAge;
	}

	public List<ShoppingSecondTypeBean> getReCommend() {
		return reCommend;
	}

	public void setReCommend(List<ShoppingSecondTypeBean> reCommend) {
		this.reCommend = reCommend;
	}

}
