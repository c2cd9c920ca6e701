/*
 * Serializable request body with a single brand ID. Unlike the display beans, this ID defaults to
 * null.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**品牌分类请求体*/
public class BrankBeanReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**品牌ID*/
	private String brandId;
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
}
