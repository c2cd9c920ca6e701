/*
 * Pairs an action name with a ShoppingSecondTypeBeanReq parameters object; both start non-null,
 * and either can be replaced as a whole through its setter.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

public class ShoppingSecondTypeBeanReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName="";
	private ShoppingSecondTypeBeanReq parameters=new ShoppingSecondTypeBeanReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setParameters(ShoppingSecondTypeBeanReq parameters) {
		this.parameters = parameters;
	}
	public ShoppingSecondTypeBeanReq getParameters() {
		return parameters;
	}
	
}
