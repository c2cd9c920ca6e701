/*
 * Holds an action name and a SpecialPerformanceBeanReq parameters object; the fresh default
 * instance means getParameters returns non-null unless setParameters is passed null.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

public class SpecialPerformanceReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName="";
	private SpecialPerformanceBeanReq parameters=new SpecialPerformanceBeanReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setParameters(SpecialPerformanceBeanReq parameters) {
		this.parameters = parameters;
	}
	public SpecialPerformanceBeanReq getParameters() {
		return parameters;
	}
	
}
