/*
 * Request body for rating a finished order: one logistics score for the whole order plus a list of
 * per-item reviews. The fields are null until set.
 */
package com.ixlaren.abb.mine.bean.req;

import com.ixlaren.abb.mine.bean.AssessOrderBean;
import java.io.Serializable;
import java.util.List;

/**
 * 评价订单请求参数
 */
public class AssessOrderBeanReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String orderFormId;
	private String logistics;// 物流评分
	/**
	 * One AssessOrderBean for each item being reviewed, kept by reference as given.
	 */
	private List<AssessOrderBean> comments;// 商品评价

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderFormId() {
		return orderFormId;
	}

	public void setOrderFormId(String orderFormId) {
		this.orderFormId = orderFormId;
	}

	public String getLogistics() {
		return logistics;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public List<AssessOrderBean> getComments() {
		return comments;
	}

	public void setComments(List<AssessOrderBean> comments) {
		this.comments = comments;
	}
}
