/*
 * Serializable title and purchase-link pair, both defaulting to "" so unset values read as empty
 * strings.
 */
package com.ixlaren.abb.circle.bean;

import java.io.Serializable;

/**
 * 我想买链接
 */
public class IsbuyBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title = "";// 标题
	private String buyUrl = "";// 购买链接

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBuyUrl() {
		return buyUrl;
	}

	public void setBuyUrl(String buyUrl) {
		this.buyUrl = buyUrl;
	}
}
