/*
 * Serializable record of one gold transaction with type, time and amount as strings, each empty
 * until set.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;

public class MycoinBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String trans_type = "";
	private String transTime = "";
	private String gold = "";

	public String getTrans_type() {
		return trans_type;
	}

	public void setTrans_type(String trans_type) {
		this.trans_type = trans_type;
	}

	/**
	 * These accessors are named getTrans_time and setTrans_time but read and write the field
	 * transTime.
	 */
	public String getTrans_time() {
		return transTime;
	}

	public void setTrans_time(String transTime) {
		this.transTime = transTime;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

}
