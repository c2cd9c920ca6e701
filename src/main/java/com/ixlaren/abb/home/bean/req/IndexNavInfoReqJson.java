/*
 * Serializable envelope pairing an action name, empty by default, with an IndexNavinfoReq
 * parameters object created up front. getParameters therefore returns an object callers can fill
 * in place.
 */
package com.ixlaren.abb.home.bean.req;

import java.io.Serializable;

public class IndexNavInfoReqJson implements Serializable{

	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private IndexNavinfoReq parameters = new IndexNavinfoReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public IndexNavinfoReq getParameters() {
		return parameters;
	}

	public void setParameters(IndexNavinfoReq parameters) {
		this.parameters = parameters;
	}

}
