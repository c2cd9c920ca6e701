/*
 * Request body for one page of the user's coin history, with page number and page size kept as
 * text.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 金币明细请求参数
 */
public class MyCoinReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String page;
	/**
	 * Number of records per page.
	 */
	private String count;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
