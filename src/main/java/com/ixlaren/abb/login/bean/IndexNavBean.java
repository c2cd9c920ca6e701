/*
 * A serializable record for one home navigation column, holding its id and display name. Both
 * start as "" and are not null-checked on read.
 */
package com.ixlaren.abb.login.bean;

import java.io.Serializable;

/**首页导航栏目*/
public class IndexNavBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sellingId = "";
	private String sellingName = "";

	public String getSellingId() {
		return sellingId;
	}

	public void setSellingId(String sellingId) {
		this.sellingId = sellingId;
	}

	public String getSellingName() {
		return sellingName;
	}

	public void setSellingName(String sellingName) {
		this.sellingName = sellingName;
	}
}
