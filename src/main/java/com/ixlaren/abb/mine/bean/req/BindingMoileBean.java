/*
 * Adds nothing to IdentifyCodeBean, so binding a phone sends the same fields as a code request.
 */
package com.ixlaren.abb.mine.bean.req;

/**
 * 手机绑定请求参数，同验证码请求
 */
public class BindingMoileBean extends IdentifyCodeBean {

	private static final long serialVersionUID = 1L;
}
