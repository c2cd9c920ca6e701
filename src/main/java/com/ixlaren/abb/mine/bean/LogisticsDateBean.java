/*
 * One tracking entry for a shipment: its text and its time, both plain strings that default to
 * empty.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;

/**
 * 物流信息
 */
public class LogisticsDateBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String context = "";// 内容
	private String time = "";// 时间

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
