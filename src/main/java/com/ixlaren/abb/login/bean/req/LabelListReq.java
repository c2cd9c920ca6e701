/*
 * Holds no parameters for the label-list request.
 */
package com.ixlaren.abb.login.bean.req;

import java.io.Serializable;

/**
 * 标签请求参数（无参数）
 */
public class LabelListReq implements Serializable {

	private static final long serialVersionUID = 1L;
}
