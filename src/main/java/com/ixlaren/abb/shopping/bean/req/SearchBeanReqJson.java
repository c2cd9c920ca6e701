/*
 * Wraps a search request as an action name plus a SearchBeanReq; the parameters object exists from
 * construction, so getParameters returns null only after setParameters(null).
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

public class SearchBeanReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName="";
	private SearchBeanReq parameters=new SearchBeanReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setParameters(SearchBeanReq parameters) {
		this.parameters = parameters;
	}
	public SearchBeanReq getParameters() {
		return parameters;
	}
	
}
