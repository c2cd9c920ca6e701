/*
 * Serializable envelope pairing an action name, empty by default, with a TaskReq parameters object
 * created up front. getParameters therefore returns an object callers can fill in place.
 */
package com.ixlaren.abb.home.bean.req;

import java.io.Serializable;

/**
 * @Description:任务接口的bean
 */
public class TaskReqJson implements Serializable{

	private static final long serialVersionUID = 1L;
	private String actionName="";
	private TaskReq parameters=new TaskReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public TaskReq getParameters() {
		return parameters;
	}
	public void setParameters(TaskReq parameters) {
		this.parameters = parameters;
	}
	
	
}
