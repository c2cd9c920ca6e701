/*
 * Serializable request body for a coin top-up, holding the user ID, client, amount, order number
 * and status. Every field is a string that stays null until set. The amount is stored as text
 * exactly as given, so "10" and "10.00" remain different values.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**金币充值请求体*/
public class CoinReChangeBeanReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**用户ID*/
	private String userId;
	/**客户端*/
	private String client;
	/**金额*/
	private String money;
	/**订单号*/
	private String ordernum;
	/**状态*/
	private String status;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getClient() {
		return client;
	}
	public void setClient(String client) {
		this.client = client;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getOrdernum() {
		return ordernum;
	}
	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
