/*
 * Holds the logged-in user's profile and status as text, covering account, parent and baby
 * details, location, coins, task and voucher flags and identity fields. The other screens read and
 * write it through MyApplication.loginBean, so it is shared, changeable state. Each getter maps a
 * stored null to "", because setters store whatever they are given, including null from parsing.
 * Callers can therefore test for "" instead of null. GXSignActivity, for example, treats
 * "".equals(getUserId()) as guest mode. Numbers such as gold, coordinates and day counts stay
 * strings, and callers must parse them.
 */
package com.ixlaren.abb.login.bean;

import java.io.Serializable;

/**登录用户信息*/
public class LoginBean implements Serializable {
	/**
	 * Changing this id makes earlier serialized LoginBean data unreadable by ObjectInputStream.
	 */
	private static final long serialVersionUID = 1L;
	/**用户id，空为未登录*/
	private String userId = "";
	/**登录账号*/
	private String loginname = "";
	/**昵称*/
	private String nickName = "";
	/**性别 0宝爸 1宝妈*/
	private String sex = "";
	/**签名*/
	private String sign = "";
	/**头像*/
	private String selfphoto = "";
	/**状态 0备孕 1怀孕 2辣妈 3其他*/
	private String userStatus = "";
	/**宝宝昵称*/
	private String infantNickName = "";
	/**宝宝性别 0男 1女 2未知*/
	private String infantSex = "";
	/**宝宝生日*/
	private String infantBirthday = "";
	/**预产期*/
	private String childbirthDate = "";
	/**宝宝年龄分类*/
	private String infantAgetype = "";
	/**所在地*/
	private String location = "";
	/**经度*/
	private String longitude = "";
	/**纬度*/
	private String latitude = "";
	/**地址*/
	private String address = "";
	/**金币*/
	private String gold = "";
	/**奖励金币*/
	private String backGlod = "";
	/**奖励是否已领取 1已领取*/
	private String flag = "";
	/**是否绑定手机 0已绑定*/
	private String cond = "";
	/**会员等级*/
	private String memberLevel = "";
	/**连续签到天数*/
	private String registerData = "";
	/**新手任务 0未完成*/
	private String task_flag = "";
	/**优惠券标记*/
	private String voucher_flag = "";
	/**真实姓名*/
	private String trueName = "";
	/**身份证号*/
	private String IDcard = "";
	/**身份证正面*/
	private String frontImage = "";
	/**身份证反面*/
	private String backImage = "";

	/**
	 * Returns "" both before login and when the id was set to null, so a single "".equals check
	 * covers both cases.
	 */
	public String getUserId() {
		return userId == null ? "" : userId;
	}

	/**
	 * Stores the value as given, so a null here shows up as "" through the getter but stays null
	 * in the field.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginname() {
		return loginname == null ? "" : loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getNickName() {
		return nickName == null ? "" : nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex == null ? "" : sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSign() {
		return sign == null ? "" : sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSelfphoto() {
		return selfphoto == null ? "" : selfphoto;
	}

	public void setSelfphoto(String selfphoto) {
		this.selfphoto = selfphoto;
	}

	public String getUserStatus() {
		return userStatus == null ? "" : userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getInfantNickName() {
		return infantNickName == null ? "" : infantNickName;
	}

	public void setInfantNickName(String infantNickName) {
		this.infantNickName = infantNickName;
	}

	public String getInfantSex() {
		return infantSex == null ? "" : infantSex;
	}

	public void setInfantSex(String infantSex) {
		this.infantSex = infantSex;
	}

	public String getInfantBirthday() {
		return infantBirthday == null ? "" : infantBirthday;
	}

	public void setInfantBirthday(String infantBirthday) {
		this.infantBirthday = infantBirthday;
	}

	public String getChildbirthDate() {
		return childbirthDate == null ? "" : childbirthDate;
	}

	public void setChildbirthDate(String childbirthDate) {
		this.childbirthDate = childbirthDate;
	}

	public String getInfantAgetype() {
		return infantAgetype == null ? "" : infantAgetype;
	}

	public void setInfantAgetype(String infantAgetype) {
		this.infantAgetype = infantAgetype;
	}

	public String getLocation() {
		return location == null ? "" : location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Both coordinates are kept as text in the form they arrived, and nothing here parses or
	 * checks their range.
	 */
	public String getLongitude() {
		return longitude == null ? "" : longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude == null ? "" : latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address == null ? "" : address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The coin count is text, so arithmetic needs a parse that can fail on "" from an unset or
	 * null value.
	 */
	public String getGold() {
		return gold == null ? "" : gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getBackGlod() {
		return backGlod == null ? "" : backGlod;
	}

	public void setBackGlod(String backGlod) {
		this.backGlod = backGlod;
	}

	/**
	 * Any value other than "1", including "", counts as not yet collected under the field's rule.
	 */
	public String getFlag() {
		return flag == null ? "" : flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * The rule counts only "0" as bound, so "" from an unset value counts as not bound.
	 */
	public String getCond() {
		return cond == null ? "" : cond;
	}

	public void setCond(String cond) {
		this.cond = cond;
	}

	public String getMemberLevel() {
		return memberLevel == null ? "" : memberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}

	/**
	 * The day count is held as text, so a new bean reads as "" rather than 0.
	 */
	public String getRegisterData() {
		return registerData == null ? "" : registerData;
	}

	public void setRegisterData(String registerData) {
		this.registerData = registerData;
	}

	public String getTask_flag() {
		return task_flag == null ? "" : task_flag;
	}

	public void setTask_flag(String task_flag) {
		this.task_flag = task_flag;
	}

	public String getVoucher_flag() {
		return voucher_flag == null ? "" : voucher_flag;
	}

	public void setVoucher_flag(String voucher_flag) {
		this.voucher_flag = voucher_flag;
	}

	public String getTrueName() {
		return trueName == null ? "" : trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	/**
	 * Like every getter here, this maps null to "", so an empty ID number cannot be told apart
	 * from one that was never set.
	 */
	public String getIDcard() {
		return IDcard == null ? "" : IDcard;
	}

	public void setIDcard(String IDcard) {
		this.IDcard = IDcard;
	}

	public String getFrontImage() {
		return frontImage == null ? "" : frontImage;
	}

	public void setFrontImage(String frontImage) {
		this.frontImage = frontImage;
	}

	public String getBackImage() {
		return backImage == null ? "" : backImage;
	}

	public void setBackImage(String backImage) {
		this.backImage = backImage;
	}
}
