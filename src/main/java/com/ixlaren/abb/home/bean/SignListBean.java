/*
 * Serializable holder for five string fields of a sign-in record, each with a plain getter and
 * setter and each starting null until set.
 */
package com.ixlaren.abb.home.bean;

import java.io.Serializable;

public class SignListBean  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String recordDay;
	private String  id;
	private String signtime;
	private String userId;
	private String signeq;
	
	
	public String getRecordDay() {
		return recordDay;
	}
	public void setRecordDay(String recordDay) {
		this.recordDay = recordDay;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSigntime() {
		return signtime;
	}
	public void setSigntime(String signtime) {
		this.signtime = signtime;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSigneq() {
		return signeq;
	}
	public void setSigneq(String signeq) {
		this.signeq = signeq;
	}
	
}
