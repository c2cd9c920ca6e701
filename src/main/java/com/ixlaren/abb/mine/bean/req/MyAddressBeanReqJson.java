/*
 * Pairs an action name with a MyAddressBeanReq of parameters, and the accessors only read and
 * write the two fields.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 我的收货地址的请求参数体
 */
public class MyAddressBeanReqJson implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Defaults to "", so an unset name reads back empty, not null.
	 */
	private String actionName = "";
	/**
	 * Created up front, so getParameters gives an object to fill before any set.
	 */
	private MyAddressBeanReq parameters = new MyAddressBeanReq();
	
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public MyAddressBeanReq getParameters() {
		return parameters;
	}
	public void setParameters(MyAddressBeanReq parameters) {
		this.parameters = parameters;
	}

}
