/*
 * Pairs an action name with an UpdatePassWordBean of parameters, and the accessors only read and
 * write the two fields.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

public class UpdatePassWordBeanJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to "", so an unset name reads back empty, not null.
	 */
	private String actionName = "";
	/**
	 * Created up front, so getParameters returns an object ready to fill before any set.
	 */
	private UpdatePassWordBean parameters = new UpdatePassWordBean();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public UpdatePassWordBean getParameters() {
		return parameters;
	}

	public void setParameters(UpdatePassWordBean parameters) {
		this.parameters = parameters;
	}

}
