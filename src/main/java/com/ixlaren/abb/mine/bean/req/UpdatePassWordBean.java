/*
 * Request body used both to change a password with the old one and to reset it by phone number.
 * Each call fills only the fields it needs.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 修改密码、重设密码请求参数
 */
public class UpdatePassWordBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String mobile;// 手机号码
	/**
	 * Left unset for a reset, where the phone number identifies the account.
	 */
	private String oldPassword;// 原密码
	private String newPassword;// 新密码

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
