/*
 * One node of a province, city and district tree. BuildAddressAdapter also uses it as a plain
 * name-and-id list item, showing its areaName.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;

/**
 * 地区（省市区），也用作名称/ID列表项
 */
public class MyAreaBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String areaId = "";// 地区ID
	private String areaName = "";// 名称
	/**
	 * A parent id of "0" marks a province; a child points to its parent by holding that parent's
	 * areaId here.
	 */
	private String areaParentId = "";// 上级ID，0：省
	/**
	 * Sort order and depth are strings, so compare them numerically only after parsing.
	 */
	private String areaSort = "";// 排序
	private String areaDeep = "";// 层级

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaParentId() {
		return areaParentId;
	}

	public void setAreaParentId(String areaParentId) {
		this.areaParentId = areaParentId;
	}

	public String getAreaSort() {
		return areaSort;
	}

	public void setAreaSort(String areaSort) {
		this.areaSort = areaSort;
	}

	public String getAreaDeep() {
		return areaDeep;
	}

	public void setAreaDeep(String areaDeep) {
		this.areaDeep = areaDeep;
	}
}
