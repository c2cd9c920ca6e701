/*
 * Pairs an action name with one ApplicationMoneyServiceBeanReq of parameters, and both are kept as
 * the setters give them.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

public class ApplicationMoneyServiceBeanReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty rather than null, so reading it before any set gives "".
	 */
	private String actionName = "";
	/**
	 * Starts as a fresh bean, so getParameters is non-null until setParameters replaces it.
	 */
	private ApplicationMoneyServiceBeanReq parameters = new ApplicationMoneyServiceBeanReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public ApplicationMoneyServiceBeanReq getParameters() {
		return parameters;
	}

	public void setParameters(ApplicationMoneyServiceBeanReq parameters) {
		this.parameters = parameters;
	}

}
