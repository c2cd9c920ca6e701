/*
 * Holds an action name and a ShoppingCartBeanReq parameters object for a cart request; the
 * empty-string and fresh-instance defaults let callers fill fields in place without null checks.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

public class ShoppingCartBeanReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName="";
	private ShoppingCartBeanReq parameters=new ShoppingCartBeanReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setParameters(ShoppingCartBeanReq parameters) {
		this.parameters = parameters;
	}
	public ShoppingCartBeanReq getParameters() {
		return parameters;
	}
	
}
