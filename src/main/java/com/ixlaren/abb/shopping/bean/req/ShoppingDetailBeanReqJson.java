/*
 * Wraps a product detail request as an action name and a ShoppingDetailBeanReq, both created
 * non-null, with the getter returning the stored parameters object itself rather than a copy.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

public class ShoppingDetailBeanReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName="";
	private ShoppingDetailBeanReq parameters=new ShoppingDetailBeanReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setParameters(ShoppingDetailBeanReq parameters) {
		this.parameters = parameters;
	}
	public ShoppingDetailBeanReq getParameters() {
		return parameters;
	}
	
}
