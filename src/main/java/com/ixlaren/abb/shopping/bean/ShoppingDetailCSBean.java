/*
 * Pairs an attribute name with its value for the product detail attribute list; both fields start
 * null, not empty, until their setters run.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;

/**产品详情属性*/
public class ShoppingDetailCSBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**属性名*/
	private String attrName;
	/** 属性值*/
	private String attrNameValue;
	public String getAttrName() {
		return attrName;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	public String getAttrNameValue() {
		return attrNameValue;
	}
	public void setAttrNameValue(String attrNameValue) {
		this.attrNameValue = attrNameValue;
	}
	
}
