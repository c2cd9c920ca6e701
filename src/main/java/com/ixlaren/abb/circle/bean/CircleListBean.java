/*
 * Serializable pair of lists for one discovery page, article records and post records, each
 * starting empty rather than null so a page with neither can be iterated directly.
 */
package com.ixlaren.abb.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子发现页数据
 */
public class CircleListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<ChildGuideBean> childList = new ArrayList<ChildGuideBean>();// 育儿指南
	private List<CircleBean> jokesList = new ArrayList<CircleBean>();// 帖子

	public List<ChildGuideBean> getChildList() {
		return childList;
	}

	public void setChildList(List<ChildGuideBean> childList) {
		this.childList = childList;
	}

	public List<CircleBean> getJokesList() {
		return jokesList;
	}

	public void setJokesList(List<CircleBean> jokesList) {
		this.jokesList = jokesList;
	}
}
