/*
 * Pairs an action name with a QuitMoneyBeanReq of parameters, and the accessors only read and
 * write the two fields.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

public class QuitMoneyBeanReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to "", so an unset name reads back empty, not null.
	 */
	private String actionName = "";
	/**
	 * Created up front, so getParameters gives an object to fill before any set.
	 */
	private QuitMoneyBeanReq parameters = new QuitMoneyBeanReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public QuitMoneyBeanReq getParameters() {
		return parameters;
	}

	public void setParameters(QuitMoneyBeanReq parameters) {
		this.parameters = parameters;
	}

}
