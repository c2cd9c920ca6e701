/*
 * Pairs an action name with a ModifyUserInfoReq of parameters, and the accessors only read and
 * write the fields.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

public class ModifyUserInfoReqJson implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Defaults to "", so an unset name reads back empty, not null.
	 */
	private String actionName = "";
	/**
	 * Created up front, so getParameters returns an object ready to fill before any set.
	 */
	private ModifyUserInfoReq parameters = new ModifyUserInfoReq();
	
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public ModifyUserInfoReq getParameters() {
		return parameters;
	}
	public void setParameters(ModifyUserInfoReq parameters) {
		this.parameters = parameters;
	}
	

}
