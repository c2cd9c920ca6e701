/*
 * Pairs an action name with an UpdateReq of parameters, both stored as given.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

public class UpdateReqJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Empty by default; only setActionName can make it null.
	 */
	private String actionName = "";
	/**
	 * A fresh UpdateReq by default, so getParameters is non-null until replaced.
	 */
	private UpdateReq parameters = new UpdateReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public UpdateReq getParameters() {
		return parameters;
	}

	public void setParameters(UpdateReq parameters) {
		this.parameters = parameters;
	}
}
