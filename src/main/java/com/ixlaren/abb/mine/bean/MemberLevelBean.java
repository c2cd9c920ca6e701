/*
 * Serializable record of one member level, holding level, growth value, content text, growth limit
 * and upgrade goods id, all as strings. setMemberGrowthValue is the only setter that changes its
 * input. Every other field, and the growth value before it is first set, stays null until
 * assigned.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;

public class MemberLevelBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memberLevel;
	private String memberGrowthValue;
	private String content;
	private String limitGrowthValue;
	private String upgradeGoodsId;
	
	public String getUpgradeGoodsId() {
		return upgradeGoodsId;
	}
	public void setUpgradeGoodsId(String upgradeGoodsId) {
		this.upgradeGoodsId = upgradeGoodsId;
	}
	public String getLimitGrowthValue() {
		return limitGrowthValue;
	}
	public void setLimitGrowthValue(String limitGrowthValue) {
		this.limitGrowthValue = limitGrowthValue;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getMemberGrowthValue() {
		return memberGrowthValue;
	}
	public void setMemberGrowthValue(String memberGrowthValue) {
		// Null or empty input is stored as "0", so setMemberGrowthValue("") makes
		// getMemberGrowthValue return "0".
		if("".equals(memberGrowthValue)||memberGrowthValue==null){
			memberGrowthValue="0";
		}
		this.memberGrowthValue = memberGrowthValue;
	}
	public String getMemberLevel() {
		return memberLevel;
	}
	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}
}
