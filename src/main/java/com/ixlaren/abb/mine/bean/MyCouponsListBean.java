/*
 * Serializable wrapper around one coupon list, which starts empty so the getter is non-null until
 * set otherwise.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCouponsListBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<MyCouponsBean> voucher = new ArrayList<MyCouponsBean>();

	public List<MyCouponsBean> getVoucher() {
		return voucher;
	}

	public void setVoucher(List<MyCouponsBean> voucher) {
		this.voucher = voucher;
	}

}
