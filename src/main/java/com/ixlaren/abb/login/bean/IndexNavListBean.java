/*
 * A serializable wrapper that holds the list of home navigation columns.
 */
package com.ixlaren.abb.login.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**首页导航栏目列表*/
public class IndexNavListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty ArrayList, so callers can iterate without a null check unless
	 * setIndexNavList was given null.
	 */
	private List<IndexNavBean> indexNavList = new ArrayList<IndexNavBean>();

	public List<IndexNavBean> getIndexNavList() {
		return indexNavList;
	}

	public void setIndexNavList(List<IndexNavBean> indexNavList) {
		this.indexNavList = indexNavList;
	}
}
