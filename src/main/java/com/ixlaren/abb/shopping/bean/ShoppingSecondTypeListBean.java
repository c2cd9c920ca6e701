/*
 * Serializable group of second-level categories with a group title and an expanded flag. The flag
 * is a primitive boolean, so each new group starts collapsed. The list starts empty rather than
 * null.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**商城二级分类组*/
public class ShoppingSecondTypeListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**分组名称*/
	private String secondType="";
	/**二级分类列表*/
	private List<ShoppingSecondTypeBean> list=new ArrayList<ShoppingSecondTypeBean>();
	/**是否展开*/
	private boolean show;
	public String getSecondType() {
		return secondType;
	}
	public void setSecondType(String secondType) {
		this.secondType = secondType;
	}
	public List<ShoppingSecondTypeBean> getList() {
		return list;
	}
	public void setList(List<ShoppingSecondTypeBean> list) {
		this.list = list;
	}
	public boolean isShow() {
		return show;
	}
	public void setShow(boolean show) {
		this.show = show;
	}
}
