/*
 * Pairs an action name with a CoinReChangeBeanReq parameters object; the name starts empty and the
 * parameters start as a new instance, which setParameters replaces by reference.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**请求Json*/
public class CoinReChangeBeanReqJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionName="";
	private CoinReChangeBeanReq parameters=new CoinReChangeBeanReq();
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setParameters(CoinReChangeBeanReq parameters) {
		this.parameters = parameters;
	}
	public CoinReChangeBeanReq getParameters() {
		return parameters;
	}
	
}
