/*
 * Request body for editing the user's profile: nickname, parent role and stage, baby details,
 * location and avatar. All fields start null, so a caller can set only the values it changes. If
 * Gson is used with its default settings, null fields are left out of the JSON, so unset values
 * are not sent.
 */
package com.ixlaren.abb.mine.bean.req;

import java.io.Serializable;

/**
 * 修改用户信息请求参数
 */
public class ModifyUserInfoReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String nickName;// 昵称
	/**
	 * Read back elsewhere in the same way: "0" and "1" are mapped to parent labels when opening
	 * customer service.
	 */
	private String sex;// 0：宝爸 1：宝妈
	private String userStatus;// 0：备孕 1：准妈妈 2：辣妈 3：其他
	private String infantNickName;// 宝宝昵称
	private String infantSex;// 宝宝性别
	/**
	 * Dates are plain strings, and their format is whatever the caller supplies.
	 */
	private String infantBirthday;// 宝宝生日
	private String childbirthDate;// 预产期
	private String location;// 所在地
	/**
	 * Coordinates are kept as text and should be set together with latitude.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	private String sign;// 个性签名
	/**
	 * Holds a reference to the avatar picture as text, not image data.
	 */
	private String selfphoto;// 头像

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getInfantNickName() {
		return infantNickName;
	}

	public void setInfantNickName(String infantNickName) {
		this.infantNickName = infantNickName;
	}

	public String getInfantSex() {
		return infantSex;
	}

	public void setInfantSex(String infantSex) {
		this.infantSex = infantSex;
	}

	public String getInfantBirthday() {
		return infantBirthday;
	}

	public void setInfantBirthday(String infantBirthday) {
		this.infantBirthday = infantBirthday;
	}

	public String getChildbirthDate() {
		return childbirthDate;
	}

	public void setChildbirthDate(String childbirthDate) {
		this.childbirthDate = childbirthDate;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSelfphoto() {
		return selfphoto;
	}

	public void setSelfphoto(String selfphoto) {
		this.selfphoto = selfphoto;
	}
}
