/*
 * Pairs an action name with a ShoppingBeanReq parameters object; both start non-null, and
 * setParameters swaps in a whole object rather than merging its fields.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

public class ShoppingBeanReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName="";
	private ShoppingBeanReq parameters=new ShoppingBeanReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setParameters(ShoppingBeanReq parameters) {
		this.parameters = parameters;
	}
	public ShoppingBeanReq getParameters() {
		return parameters;
	}
	
}
