/*
 * Empty Serializable request body with no fields; only its type is meaningful.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;

/**请求体*/
public class GetCouponsNumberReq implements Serializable {
	private static final long serialVersionUID = 1L;
}
