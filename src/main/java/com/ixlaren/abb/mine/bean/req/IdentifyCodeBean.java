/*
 * Request body shared by SMS code, login-with-password and real-name verification calls; each call
 * sets only the fields it uses. BindingMoileBean extends it, so any field added here also appears
 * in phone-binding requests.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 手机验证码、实名认证请求参数
 */
public class IdentifyCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;// 手机号码
	private String isAgain;// 0：第一次获取
	/**
	 * Kept as plain text in memory and in any serialized form of this bean.
	 */
	private String userPassword;// 密码
	private String userId;
	private String code;// 验证码
	/**
	 * The field name begins with two capitals, so its getter is getIDcard and its bean property
	 * name follows that spelling.
	 */
	private String IDcard;// 身份证号
	private String trueName;// 真实姓名
	/**
	 * Holds a reference to the front-side image of the ID card; backImage holds the reverse side.
	 */
	private String frontImage;// 身份证正面
	private String backImage;// 身份证反面

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIsAgain() {
		return isAgain;
	}

	public void setIsAgain(String isAgain) {
		this.isAgain = isAgain;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIDcard() {
		return IDcard;
	}

	public void setIDcard(String IDcard) {
		this.IDcard = IDcard;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getFrontImage() {
		return frontImage;
	}

	public void setFrontImage(String frontImage) {
		this.frontImage = frontImage;
	}

	public String getBackImage() {
		return backImage;
	}

	public void setBackImage(String backImage) {
		this.backImage = backImage;
	}
}
