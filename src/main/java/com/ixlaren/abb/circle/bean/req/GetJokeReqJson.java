/*
 * Envelope the circle fragments fill with an action name and a GetJokeReq holding user ID and
 * page, then hand to Gson, which serializes both fields under their own names.
 */
package com.ixlaren.abb.circle.bean.req;

import java.io.Serializable;

/**
 * 获取笑话Json
 * 
 *
 */
public class GetJokeReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private GetJokeReq parameters = new GetJokeReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public GetJokeReq getParameters() {
		return parameters;
	}

	public void setParameters(GetJokeReq parameters) {
		this.parameters = parameters;
	}

}
