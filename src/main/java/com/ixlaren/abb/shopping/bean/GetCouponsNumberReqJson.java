/*
 * Wraps a request as an action name plus a parameters object; both start non-null, an empty string
 * and a fresh GetCouponsNumberReq, so callers can fill the parameters in place.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;

/**请求Json*/
public class GetCouponsNumberReqJson implements Serializable{
	private static final long serialVersionUID = 1L;
	private String actionName="";
	private GetCouponsNumberReq parameters=new GetCouponsNumberReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public GetCouponsNumberReq getParameters() {
		return parameters;
	}
	public void setParameters(GetCouponsNumberReq parameters) {
		this.parameters = parameters;
	}
	
}
