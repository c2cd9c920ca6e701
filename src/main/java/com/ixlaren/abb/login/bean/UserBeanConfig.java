/*
 * Holds the device id and current user id and name in a single process-wide instance.
 */
package com.ixlaren.abb.login.bean;

/**设备与当前用户信息*/
public class UserBeanConfig {
	private static UserBeanConfig instance;
	private String deviceId = "";
	private String userId = "";
	private String userName = "";

	/**
	 * The instance is created on the first call and reused after that, so a value set through one
	 * caller is seen by every later caller in the process.
	 */
	public static UserBeanConfig getInstance() {
		if (instance == null) {
			instance = new UserBeanConfig();
		}
		return instance;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
