/*
 * Carries the server's answer to a version check: where to download the package and whether the
 * update may be skipped. Both fields default to empty strings, not null.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;

/**
 * 版本更新
 */
public class UpdateBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url = "";// apk地址
	private String need_update = "";// 0：可选更新 1：强制更新

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNeed_update() {
		return need_update;
	}

	public void setNeed_update(String need_update) {
		this.need_update = need_update;
	}
}
