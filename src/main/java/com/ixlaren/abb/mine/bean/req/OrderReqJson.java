/*
 * Pairs an action name with an OrderReq of parameters, both stored as given.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 订单请求Json体
 */
public class OrderReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Empty by default; only setActionName can make it null.
	 */
	private String actionName="";
	/**
	 * A fresh OrderReq by default, so getParameters is non-null until replaced.
	 */
	private OrderReq parameters=new OrderReq();
	
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public OrderReq getParameters() {
		return parameters;
	}
	public void setParameters(OrderReq parameters) {
		this.parameters = parameters;
	}

	

}
