/*
 * Wraps a PublisReq with an action name; both fields have defaults, an empty string and a new
 * PublisReq, and Gson serializes them as actionName and parameters.
 */
package com.ixlaren.abb.circle.bean.req;

import java.io.Serializable;

/**
 * 发布圈子Json
 * 
 *
 */
public class PublishReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private PublisReq parameters = new PublisReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public PublisReq getParameters() {
		return parameters;
	}

	public void setParameters(PublisReq parameters) {
		this.parameters = parameters;
	}

}
