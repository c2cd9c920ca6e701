/*
 * Holds the parameters of a sign-up request, meaning login name, nickname, password, mobile, sex
 * and address.
 */
package com.ixlaren.abb.login.bean.req;

import java.io.Serializable;

/**
 * 注册请求参数
 */
public class SiginReq implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each field starts as "", so with Gson the unset fields go out as empty strings. Null fields
	 * would be left out.
	 */
	private String loginName = "";
	private String nickName = "";
	private String userPassword = "";
	private String mobile = "";
	private String sex = "";
	private String address = "";

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
