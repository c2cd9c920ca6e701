/*
 * Pairs an action name with an IdentifyCodeBean of parameters, and the accessors only read and
 * write the fields.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

public class IdentifyCodeJson implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Defaults to "", so an unset name reads back empty, not null.
	 */
	private String actionName = "";
	/**
	 * Created up front, so getParameters gives an object to fill before any set.
	 */
	private IdentifyCodeBean parameters = new IdentifyCodeBean();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public IdentifyCodeBean getParameters() {
		return parameters;
	}
	public void setParameters(IdentifyCodeBean parameters) {
		this.parameters = parameters;
	}

}
