/*
 * Pairs an action name with a CouponsReq of parameters, both stored as given.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

public class CouponsReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Empty by default; only setActionName can make it null.
	 */
	private String actionName = "";
	/**
	 * A fresh CouponsReq by default, so getParameters is non-null until replaced.
	 */
	private CouponsReq parameters = new CouponsReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public CouponsReq getParameters() {
		return parameters;
	}

	public void setParameters(CouponsReq parameters) {
		this.parameters = parameters;
	}

}
