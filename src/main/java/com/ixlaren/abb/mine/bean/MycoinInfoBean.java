/*
 * Serializable holder for a gold total, which starts at 0, and the list of MycoinBean
 * transactions. That list starts empty, so its getter is non-null until a setter stores null.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MycoinInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int totalgold = 0;
	private List<MycoinBean> puppetGoldTransactionList = new ArrayList<MycoinBean>();

	public int getTotalgold() {
		return totalgold;
	}

	public void setTotalgold(int totalgold) {
		this.totalgold = totalgold;
	}

	public List<MycoinBean> getPuppetGoldTransactionList() {
		return puppetGoldTransactionList;
	}

	public void setPuppetGoldTransactionList(List<MycoinBean> puppetGoldTransactionList) {
		this.puppetGoldTransactionList = puppetGoldTransactionList;
	}
}
