/*
 * Serializable summary for a member: returned and not-yet-returned gold, level, points, usable
 * coupon count, and five order counters. Every int field is 0 until set, and memberLevel is null
 * until set.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;

public class MyRebateGoldBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int backGold;
	private int noBackGold;

	private String memberLevel;
	private int memberPoints;
	private int couponNum;// 可使用优惠劵数量

	private int payNum;
	/**
	 * The field name starts with an uppercase S, so in setSendNum the parameter sendNum does not
	 * shadow it and the assignment needs no this.
	 */
	private int SendNum;
	private int receiveNum;
	private int evaluationNum;
	private int serviceNum;

	public String getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}

	public int getCouponNum() {
		return couponNum;
	}

	public void setCouponNum(int couponNum) {
		this.couponNum = couponNum;
	}

	public int getMemberPoints() {
		return memberPoints;
	}

	public void setMemberPoints(int memberPoints) {
		this.memberPoints = memberPoints;
	}

	public int getPayNum() {
		return payNum;
	}

	public void setPayNum(int payNum) {
		this.payNum = payNum;
	}

	public int getSendNum() {
		return SendNum;
	}

	public void setSendNum(int sendNum) {
		SendNum = sendNum;
	}

	public int getReceiveNum() {
		return receiveNum;
	}

	public void setReceiveNum(int receiveNum) {
		this.receiveNum = receiveNum;
	}

	public int getEvaluationNum() {
		return evaluationNum;
	}

	public void setEvaluationNum(int evaluationNum) {
		this.evaluationNum = evaluationNum;
	}

	public int getServiceNum() {
		return serviceNum;
	}

	public void setServiceNum(int serviceNum) {
		this.serviceNum = serviceNum;
	}

	public int getBackGold() {
		return backGold;
	}

	public void setBackGold(int backGold) {
		this.backGold = backGold;
	}

	public int getNoBackGold() {
		return noBackGold;
	}

	public void setNoBackGold(int noBackGold) {
		this.noBackGold = noBackGold;
	}

}
