/*
 * Brand category with no fields of its own; everything comes from CategoryListBean.
 */
package com.ixlaren.abb.shopping.bean;

import com.ixlaren.abb.login.bean.CategoryListBean;

/**品牌分类（同分类：id、name）*/
public class BrankBean extends CategoryListBean {
	private static final long serialVersionUID = 1L;
}
