/*
 * Pairs an action name with a FeedbackReq of parameters, both stored as given.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

public class FeedbackReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Empty by default; only setActionName can make it null.
	 */
	private String actionName = "";
	/**
	 * A fresh FeedbackReq by default, so getParameters is non-null until replaced.
	 */
	private FeedbackReq parameters = new FeedbackReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public FeedbackReq getParameters() {
		return parameters;
	}

	public void setParameters(FeedbackReq parameters) {
		this.parameters = parameters;
	}

}
