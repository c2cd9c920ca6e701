/*
 * Pairs an action name with a BindingMoileBean of parameters, with no checks in any accessor.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

public class BindingMoileJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to "", so an unset name reads back empty, not null.
	 */
	private String actionName = "";
	/**
	 * Created up front, so getParameters gives an object to fill before any set.
	 */
	private BindingMoileBean parameters = new BindingMoileBean();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public BindingMoileBean getParameters() {
		return parameters;
	}

	public void setParameters(BindingMoileBean parameters) {
		this.parameters = parameters;
	}

}
