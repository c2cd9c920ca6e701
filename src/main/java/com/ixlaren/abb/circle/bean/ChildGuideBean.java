/*
 * Serializable article record with a title, column name, release time, body text and an image
 * list. Every field starts non-null, the strings as "" and the list as an empty ArrayList, so a
 * fresh instance can be read without null checks.
 */
package com.ixlaren.abb.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 育儿指南/买手精选文章
 */
public class ChildGuideBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title = "";// 标题
	private String themeName = "";// 栏目名称
	private String releaseTime = "";// 发布时间
	private String content = "";// 正文
	/**
	 * setList stores the caller's list itself, not a copy, so later changes to that list show
	 * here.
	 */
	private List<AttachmentUrlBean> list = new ArrayList<AttachmentUrlBean>();// 图片

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<AttachmentUrlBean> getList() {
		return list;
	}

	public void setList(List<AttachmentUrlBean> list) {
		this.list = list;
	}
}
