/*
 * Describes one invited friend: account, registration date, amount paid and coins already rebated.
 * Every field, the amount and coin count included, is a string that starts empty, so callers must
 * parse numbers themselves and handle the empty case.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;

/**
 * 邀请的好友
 */
public class InviteFriendBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String friendAccount = "";// 好友账号
	private String date = "";// 注册日期
	private String paymentAmount = "";// 付款金额
	private String coinNumber = "";// 已返金币

	public String getFriendAccount() {
		return friendAccount;
	}

	public void setFriendAccount(String friendAccount) {
		this.friendAccount = friendAccount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getCoinNumber() {
		return coinNumber;
	}

	public void setCoinNumber(String coinNumber) {
		this.coinNumber = coinNumber;
	}
}
