/*
 * Request parameters for one page of home sale items: page number, count, recommendation label and
 * column id. The strings default to null and page defaults to 0, so the caller must set every
 * value the request needs.
 */
package com.ixlaren.abb.home.bean.req;

import java.io.Serializable;

/**
 * 首页特卖列表 请求参数体
 */
public class IndexNavinfoReq implements Serializable {

	private static final long serialVersionUID = 1L;
	private int page;
	private String count;
	private String label;//推荐标签
	private String type;//栏目ID

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
