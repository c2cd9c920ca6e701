/*
 * Serializable pairing of one order header with its detail items, which are the
 * OrderFormDetailBean type RebateShoppingAdapter shows. Both start as new objects, so the getters
 * return non-null values until a setter stores null.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderFormDetailListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private OrderFormBean orderForm = new OrderFormBean();
	private List<OrderFormDetailBean> orderFormDetailedList = new ArrayList<OrderFormDetailBean>();

	public OrderFormBean getOrderForm() {
		return orderForm;
	}

	public void setOrderForm(OrderFormBean orderForm) {
		this.orderForm = orderForm;
	}

	public List<OrderFormDetailBean> getOrderFormDetailedList() {
		return orderFormDetailedList;
	}

	public void setOrderFormDetailedList(List<OrderFormDetailBean> orderFormDetailedList) {
		this.orderFormDetailedList = orderFormDetailedList;
	}

}
