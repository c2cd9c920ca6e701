/*
 * Pairs an action name with an OrderDetailConfirmReq of parameters, and the accessors only read
 * and write the two fields.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

public class OrderDetailConfirmReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to "", so an unset name reads back empty, not null.
	 */
	private String actionName="";
	/**
	 * Created up front, so its three ids can be set through getParameters without a set call.
	 */
	private OrderDetailConfirmReq parameters=new OrderDetailConfirmReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public OrderDetailConfirmReq getParameters() {
		return parameters;
	}

	public void setParameters(OrderDetailConfirmReq parameters) {
		this.parameters = parameters;
	}

}
