/*
 * Envelope of an action name and a CommentReq; both start as an empty string and a new CommentReq,
 * so the getters return non-null values unless a setter passes null.
 */
package com.ixlaren.abb.circle.bean.req;

import java.io.Serializable;

/**
 * 评论请求jSON
 * 
 *
 */
public class CommentReqJson implements Serializable {

	private static final long serialVersionUID = 1L;
	private String actionName = "";
	private CommentReq parameters = new CommentReq();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public CommentReq getParameters() {
		return parameters;
	}

	public void setParameters(CommentReq parameters) {
		this.parameters = parameters;
	}

}
