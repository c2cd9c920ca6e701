/*
 * Describes one shop category entry with its id, name, image, parent id and two flags, all held as
 * strings that default to empty rather than null. The delete and first-level flags stay text, so
 * callers compare string values instead of booleans; the parent id names the gcId of another
 * entry.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;

/**商城二级分类*/
public class ShoppingSecondTypeBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**ID*/
	private String gcId="";
	/** 名称*/
	private String gcName="";
	/** 是否删除*/
	private String isDelete="";
	/** 是否一级分类*/
	private String isFirsttype="";
	/** 图片*/
	private String gcImg="";
	/** 父分类ID*/
	private String gcParentId="";
	public String getGcId() {
		return gcId;
	}
	public void setGcId(String gcId) {
		this.gcId = gcId;
	}
	public String getGcName() {
		return gcName;
	}
	public void setGcName(String gcName) {
		this.gcName = gcName;
	}
	public String getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}
	public String getIsFirsttype() {
		return isFirsttype;
	}
	public void setIsFirsttype(String isFirsttype) {
		this.isFirsttype = isFirsttype;
	}
	public String getGcImg() {
		return gcImg;
	}
	public void setGcImg(String gcImg) {
		this.gcImg = gcImg;
	}
	public String getGcParentId() {
		return gcParentId;
	}
	public void setGcParentId(String gcParentId) {
		this.gcParentId = gcParentId;
	}
	
}
