/*
 * Sign-in request that carries only the userId inherited from TaskReq.
 */
package com.ixlaren.abb.home.bean.req;

/**
 * 签到 请求参数体（与任务请求同为userId）
 */
public class RegisterReq extends TaskReq {

	private static final long serialVersionUID = 1L;

}
