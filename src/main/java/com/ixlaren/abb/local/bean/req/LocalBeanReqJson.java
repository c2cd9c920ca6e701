/*
 * Wraps a server request. The fragment sets an action name and a LocalBeanReq of parameters, then
 * serializes this whole wrapper with Gson and posts the JSON.
 */
package com.ixlaren.abb.local.bean.req;

import java.io.Serializable;

public class LocalBeanReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private LocalBeanReq parameters = new LocalBeanReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public LocalBeanReq getParameters() {
		return parameters;
	}
	public void setParameters(LocalBeanReq parameters) {
		this.parameters = parameters;
	}
}
