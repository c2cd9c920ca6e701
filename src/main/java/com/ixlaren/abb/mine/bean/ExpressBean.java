/*
 * Holds a courier company's id and name. Both are empty strings until set, and the class is
 * Serializable so it can be put into an Intent extra.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;

/**
 * 快递公司
 */
public class ExpressBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id = "";// ID
	private String ename = "";// 公司名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}
}
