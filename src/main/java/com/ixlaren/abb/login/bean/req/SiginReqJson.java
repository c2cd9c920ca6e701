/*
 * Wraps a sign-up request, pairing the server action name with a SiginReq that always starts
 * non-null.
 */
package com.ixlaren.abb.login.bean.req;

import java.io.Serializable;

/**
 * 注册请求
 */
public class SiginReqJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String actionName = "";
	private SiginReq parameters = new SiginReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public SiginReq getParameters() {
		return parameters;
	}

	public void setParameters(SiginReq parameters) {
		this.parameters = parameters;
	}
}
