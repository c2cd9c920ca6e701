/*
 * Holds the parameters of a login request, meaning name, password, device type and network card
 * address.
 */
package com.ixlaren.abb.login.bean.req;

import java.io.Serializable;

/**
 * 登录请求参数
 */
public class LoginReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String loginname = "";
	private String password = "";
	/**
	 * Defaults to "android" unless setLoginType overrides it.
	 */
	private String loginType = "android";// 登录设备类型
	/**
	 * Stays "" unless the caller sets a network card address.
	 */
	private String mac = "";// 网卡地址

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
