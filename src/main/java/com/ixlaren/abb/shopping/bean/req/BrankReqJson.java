/*
 * Wraps a request as an action name and a BrankBeanReq parameters object; both are non-null by
 * default, so callers can set fields through getParameters() without creating one.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**请求Json*/
public class BrankReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName="";
	private BrankBeanReq parameters=new BrankBeanReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setParameters(BrankBeanReq parameters) {
		this.parameters = parameters;
	}
	public BrankBeanReq getParameters() {
		return parameters;
	}
	
}
