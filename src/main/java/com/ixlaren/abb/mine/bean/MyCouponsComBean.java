/*
 * Serializable holder for a member's coupon list plus three overall counts kept as strings. The
 * list starts empty, so getOwnVoucherList returns a list rather than null until a setter replaces
 * it.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCouponsComBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String canUseNum;// 全部可用优惠券整体的总数量 String
	private String usedNum;// 全部已使用优惠券整体的总数量 String
	private String unUseNum;// 全部已失效优惠券整体的总数量 String

	/**
	 * The setter stores the given list itself, so a null argument makes the getter return null.
	 */
	private List<MyCouponsBean> ownVoucherList = new ArrayList<MyCouponsBean>();

	public List<MyCouponsBean> getOwnVoucherList() {
		return ownVoucherList;
	}

	public void setOwnVoucherList(List<MyCouponsBean> ownVoucherList) {
		this.ownVoucherList = ownVoucherList;
	}

	public String getCanUseNum() {
		return canUseNum;
	}

	public void setCanUseNum(String canUseNum) {
		this.canUseNum = canUseNum;
	}

	public String getUsedNum() {
		return usedNum;
	}

	public void setUsedNum(String usedNum) {
		this.usedNum = usedNum;
	}

	public String getUnUseNum() {
		return unUseNum;
	}

	public void setUnUseNum(String unUseNum) {
		this.unUseNum = unUseNum;
	}
}
