/*
 * One entry of the sign-in history, held as three display strings: title, time and number. All
 * default to empty strings, and the class is Serializable with a fixed version id.
 */
package com.ixlaren.abb.home.bean;

import java.io.Serializable;

/**
 * 签到历史记录
 */
public class RegisterHistoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title = "";
	private String time = "";
	private String number = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
