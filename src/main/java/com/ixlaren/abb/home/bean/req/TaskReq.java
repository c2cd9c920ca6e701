/*
 * Task request body holding only the user id, which is null until set; RegisterReq extends it.
 */
package com.ixlaren.abb.home.bean.req;

import java.io.Serializable;

/**
 * 任务 请求参数体
 */
public class TaskReq implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
