/*
 * Carries three independent product lists for the shop's main page: today's items, the home page
 * items and tomorrow's items. Each starts as its own empty list, and each getter returns the
 * stored list, so adding to a returned list changes this bean.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**商城中心数据*/
public class ShoppingListBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**今日购*/
	private List<ShoppingBean> itemListtoday=new ArrayList<ShoppingBean>();
	/**首页*/
	private List<ShoppingBean> itemList=new ArrayList<ShoppingBean>();
	/**明日购*/
	private List<ShoppingBean> itemListtomorrow=new ArrayList<ShoppingBean>();
	public List<ShoppingBean> getItemListtoday() {
		return itemListtoday;
	}
	public void setItemListtoday(List<ShoppingBean> itemListtoday) {
		this.itemListtoday = itemListtoday;
	}
	public List<ShoppingBean> getItemList() {
		return itemList;
	}
	public void setItemList(List<ShoppingBean> itemList) {
		this.itemList = itemList;
	}
	public List<ShoppingBean> getItemListtomorrow() {
		return itemListtomorrow;
	}
	public void setItemListtomorrow(List<ShoppingBean> itemListtomorrow) {
		this.itemListtomorrow = itemListtomorrow;
	}
	
}
