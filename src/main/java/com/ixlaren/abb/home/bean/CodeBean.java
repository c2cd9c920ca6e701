/*
 * Result of a scanned code. flag tells the kind of target ("shop", "web" or "other") and itemid
 * carries the goods id for a shop item. Both default to empty strings.
 */
package com.ixlaren.abb.home.bean;

import java.io.Serializable;

/**
 * 扫码结果
 */
public class CodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String flag = "";//shop:商品 web:网址 other:其他
	private String itemid = "";//商品ID

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

}
