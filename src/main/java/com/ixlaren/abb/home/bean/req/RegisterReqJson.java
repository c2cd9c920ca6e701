/*
 * Serializable envelope pairing an action name, empty by default, with a RegisterReq parameters
 * object created up front. getParameters therefore returns an object callers can fill in place.
 */
package com.ixlaren.abb.home.bean.req;

import java.io.Serializable;

/**
 * @Description:注册接口的bean
 */
public class RegisterReqJson implements Serializable{

	private static final long serialVersionUID = 1L;
	private String actionName="";
	private RegisterReq parameters=new RegisterReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public RegisterReq getParameters() {
		return parameters;
	}
	public void setParameters(RegisterReq parameters) {
		this.parameters = parameters;
	}
	
	
}
