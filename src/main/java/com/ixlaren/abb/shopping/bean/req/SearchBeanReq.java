package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**请求体*/
public class SearchBeanReq implements Serializable {
	private static final long serialVersionUID = 1L;
}
