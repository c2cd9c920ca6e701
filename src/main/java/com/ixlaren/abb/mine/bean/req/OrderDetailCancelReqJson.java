/*
 * Pairs an action name with an OrderDetailCancelReq of parameters, and the accessors only read and
 * write the two fields.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 订单详情取消订单
 */
public class OrderDetailCancelReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to "", so an unset name reads back empty, not null.
	 */
	private String actionName = "";
	/**
	 * Created up front, so getParameters returns a non-null object until setParameters replaces
	 * it.
	 */
	private OrderDetailCancelReq parameters = new OrderDetailCancelReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public OrderDetailCancelReq getParameters() {
		return parameters;
	}

	public void setParameters(OrderDetailCancelReq parameters) {
		this.parameters = parameters;
	}

}
