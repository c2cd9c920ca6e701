/*
 * Pairs an action name with a CollectReq as its parameters; Gson writes it as
 * {"actionName":...,"parameters":{...}}, starting from an empty name and a new CollectReq.
 */
package com.ixlaren.abb.circle.bean.req;

import java.io.Serializable;

/**
 * 收藏请求Json
 * 
 *
 */
public class CollectReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private CollectReq parameters = new CollectReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public CollectReq getParameters() {
		return parameters;
	}

	public void setParameters(CollectReq parameters) {
		this.parameters = parameters;
	}

}
