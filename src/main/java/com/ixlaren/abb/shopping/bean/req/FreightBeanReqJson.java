/*
 * Bundles an action name with FreightBeanReq parameters; getParameters returns the stored
 * instance, so a caller can fill it in place before passing the wrapper on.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**请求Json*/
public class FreightBeanReqJson implements Serializable{
	private static final long serialVersionUID = 1L;
	private String actionName="";
	private FreightBeanReq parameters=new FreightBeanReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public FreightBeanReq getParameters() {
		return parameters;
	}
	public void setParameters(FreightBeanReq parameters) {
		this.parameters = parameters;
	}
	
}
