/*
 * Serializable container splitting comments into a hottest and a latest list; both start as empty
 * ArrayLists, and the setters store the caller's list without copying.
 */
package com.ixlaren.abb.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 最热和最新评论
 */
public class DiscussListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<DiscussBean> hottest = new ArrayList<DiscussBean>();// 最热
	private List<DiscussBean> latest = new ArrayList<DiscussBean>();// 最新

	public List<DiscussBean> getHottest() {
		return hottest;
	}

	public void setHottest(List<DiscussBean> hottest) {
		this.hottest = hottest;
	}

	public List<DiscussBean> getLatest() {
		return latest;
	}

	public void setLatest(List<DiscussBean> latest) {
		this.latest = latest;
	}
}
