/*
 * Wraps a label-list request, pairing the server action name with its empty parameter object.
 */
package com.ixlaren.abb.login.bean.req;

import java.io.Serializable;

/**
 * 标签请求
 */
public class LabelListReqJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String actionName = "";
	/**
	 * Starts as a non-null empty object, so Gson serializes it as "parameters":{} rather than
	 * leaving the key out.
	 */
	private LabelListReq parameters = new LabelListReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public LabelListReq getParameters() {
		return parameters;
	}

	public void setParameters(LabelListReq parameters) {
		this.parameters = parameters;
	}
}
