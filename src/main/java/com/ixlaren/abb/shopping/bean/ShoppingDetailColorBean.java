/*
 * Serializable picker option holding a display name and a stock flag. The flag defaults to "0",
 * which the field note marks as selectable.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;

/**颜色/尺寸选项*/
public class ShoppingDetailColorBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**名称*/
	private String name="";
	/**0可选 1无库存*/
	private String isNum="0";
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIsNum() {
		return isNum;
	}
	public void setIsNum(String isNum) {
		this.isNum = isNum;
	}
}
