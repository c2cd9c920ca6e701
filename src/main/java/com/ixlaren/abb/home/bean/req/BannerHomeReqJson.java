/*
 * Serializable envelope pairing an action name, empty by default, with a BannerHomeReq parameters
 * object created up front. getParameters therefore returns an object callers can fill without
 * constructing one.
 */
package com.ixlaren.abb.home.bean.req;

import java.io.Serializable;

public class BannerHomeReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private BannerHomeReq parameters = new BannerHomeReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public BannerHomeReq getParameters() {
		return parameters;
	}

	public void setParameters(BannerHomeReq parameters) {
		this.parameters = parameters;
	}

}
