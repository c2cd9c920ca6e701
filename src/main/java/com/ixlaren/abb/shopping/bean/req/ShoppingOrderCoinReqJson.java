/*
 * Couples an action name with a ShoppingOrderCoinReq parameters object; the name defaults to empty
 * and the parameters to a new instance that callers may fill directly or replace.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

public class ShoppingOrderCoinReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName="";
	private ShoppingOrderCoinReq parameters=new ShoppingOrderCoinReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setParameters(ShoppingOrderCoinReq parameters) {
		this.parameters = parameters;
	}
	public ShoppingOrderCoinReq getParameters() {
		return parameters;
	}
	
}
