/*
 * Pairs an action name with an AssessOrderBeanReq of parameters, and both are plain fields read
 * and written by the accessors without checks.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/***
 * 评价 的列表的请求参数体
 */
public class AssessOrderReqJson implements Serializable {

	private static final long serialVersionUID = 1L;	
	/**
	 * Empty string by default, never null unless a caller sets null.
	 */
	private String actionName = "";
	/**
	 * A new instance by default, so callers can fill its fields through getParameters directly.
	 */
	private AssessOrderBeanReq parameters = new AssessOrderBeanReq();
	
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public AssessOrderBeanReq getParameters() {
		return parameters;
	}
	public void setParameters(AssessOrderBeanReq parameters) {
		this.parameters = parameters;
	}

}
