/*
 * Holds an action name and a ReplyReq for a reply request; Gson turns the pair into a JSON object
 * with actionName and parameters keys, defaults included.
 */
package com.ixlaren.abb.circle.bean.req;

import java.io.Serializable;

/**
 * 添加回复请求jSON
 * 
 *
 */
public class ReplyReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private ReplyReq parameters = new ReplyReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public ReplyReq getParameters() {
		return parameters;
	}

	public void setParameters(ReplyReq parameters) {
		this.parameters = parameters;
	}

}
