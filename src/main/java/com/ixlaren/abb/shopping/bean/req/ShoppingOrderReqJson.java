/*
 * Wraps an order request as an action name and a ShoppingOrderReq; that request's scalar fields
 * start null, so they carry values only once set through getParameters().
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**购物请求**/
public class ShoppingOrderReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName="";
	private ShoppingOrderReq parameters=new ShoppingOrderReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setParameters(ShoppingOrderReq parameters) {
		this.parameters = parameters;
	}
	public ShoppingOrderReq getParameters() {
		return parameters;
	}
	
}
