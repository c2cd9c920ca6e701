/*
 * Serializable wrapper around one list of purchase links, empty until setiWantBuy replaces it with
 * the caller's list.
 */
package com.ixlaren.abb.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我想买列表
 */
public class IsbuyListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<IsbuyBean> iWantBuy = new ArrayList<IsbuyBean>();

	public List<IsbuyBean> getiWantBuy() {
		return iWantBuy;
	}

	public void setiWantBuy(List<IsbuyBean> iWantBuy) {
		this.iWantBuy = iWantBuy;
	}
}
