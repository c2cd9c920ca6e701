/*
 * Serializable product-list query that combines sort, age range, paging, category, brand, store
 * and search filters. Every filter is a string left null until set, so a caller fills in only the
 * filters it needs. The page number is the only primitive field and defaults to 0. The page size
 * is a string, so it must be parsed before any paging arithmetic with the int page.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**商品列表请求体*/
public class ShoppingBeanReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**排序*/
	private String type;
	/**年龄段*/
	private String age;
	/**每页数量*/
	private String count;
	/**页码*/
	private int page;
	/**二级分类ID*/
	private String lastTypeId;
	/**用户ID*/
	private String userId;
	/**一级分类ID*/
	private String parentTypeId;
	/**搜索关键字*/
	private String searchParam;
	/**品牌ID*/
	private String brandId;
	/**分类ID*/
	private String classId;
	/**二级分类ID*/
	private String secondTypeId;
	/**店铺ID*/
	private String shopId;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	/**
	 * lastTypeId and secondTypeId carry the same field note but are separate fields, and setting
	 * one leaves the other null.
	 */
	public String getLastTypeId() {
		return lastTypeId;
	}
	public void setLastTypeId(String lastTypeId) {
		this.lastTypeId = lastTypeId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getParentTypeId() {
		return parentTypeId;
	}
	public void setParentTypeId(String parentTypeId) {
		this.parentTypeId = parentTypeId;
	}
	public String getSearchParam() {
		return searchParam;
	}
	public void setSearchParam(String searchParam) {
		this.searchParam = searchParam;
	}
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	/**
	 * Independent of lastTypeId. Each must be set on its own.
	 */
	public String getSecondTypeId() {
		return secondTypeId;
	}
	public void setSecondTypeId(String secondTypeId) {
		this.secondTypeId = secondTypeId;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
