/*
 * Wraps a login request, pairing the server action name with a LoginReq that always starts
 * non-null.
 */
package com.ixlaren.abb.login.bean.req;

import java.io.Serializable;

/**
 * 登录请求
 */
public class LoginReqJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String actionName = "";
	/**
	 * This is a fresh LoginReq with "android" as its login type, so callers can fill it in through
	 * getParameters().
	 */
	private LoginReq parameters = new LoginReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public LoginReq getParameters() {
		return parameters;
	}

	public void setParameters(LoginReq parameters) {
		this.parameters = parameters;
	}
}
