/*
 * Pairs an action name with a ReturnOfGoodsBeanReq of parameters, and the accessors only read and
 * write the two fields.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 退换货列表
 */
public class ReturnOfGoodsBeanReqJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to "", so an unset name reads back empty, not null.
	 */
	private String actionName = "";
	/**
	 * Created up front, so getParameters returns a non-null object until setParameters replaces
	 * it.
	 */
	private ReturnOfGoodsBeanReq parameters = new ReturnOfGoodsBeanReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public ReturnOfGoodsBeanReq getParameters() {
		return parameters;
	}

	public void setParameters(ReturnOfGoodsBeanReq parameters) {
		this.parameters = parameters;
	}

}
