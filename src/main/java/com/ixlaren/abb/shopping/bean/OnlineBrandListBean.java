/*
 * Groups brand entries under one first-letter key; a caller sets the letter and the list, or adds
 * to the list returned by getBrandList, which is the stored instance rather than a copy.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 * 在线购物 品牌数据
 */
public class OnlineBrandListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 品牌列表 */
	private List<OnlineBrandBean> brandList=new ArrayList<OnlineBrandBean>();
	/** 品牌首字母 */
	private String firstLetter="";
	public List<OnlineBrandBean> getBrandList() {
		return brandList;
	}
	public void setBrandList(List<OnlineBrandBean> brandList) {
		this.brandList = brandList;
	}
	public String getFirstLetter() {
		return firstLetter;
	}
	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
	
}
