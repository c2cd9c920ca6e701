/*
 * Sign-in records for the current month plus a flag, where "0" means the new-user welfare is shown
 * and "1" means it is not. The list starts empty, so callers can iterate it without a null check
 * unless a setter stores null.
 */
package com.ixlaren.abb.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本月签到记录
 */
public class SignBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<SignListBean> signList = new ArrayList<SignListBean>();
	private String flag = "";//0:显示新人福利 1:不显示

	public List<SignListBean> getSignList() {
		return signList;
	}

	public void setSignList(List<SignListBean> signList) {
		this.signList = signList;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
