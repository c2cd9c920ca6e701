/*
 * Holds one order as the server sends it, plus a few fields used by other screens for the same
 * record. It covers ids and numbers, the store, status codes, money and coin amounts, delivery
 * details, the ordered goods, a single goods summary for after-sale records, and the parameters
 * for a WeChat payment. Every scalar is a string that defaults to empty and the goods list
 * defaults to an empty list, so a bean built with new, as OrderShoppingAdapter does, reads as
 * blank rather than null. isShow is set on the device, not by the server.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class OrderFormBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id = "";// 订单ID
	private String ordernum = "";// 订单编号
	private String paySn = "";// 支付单号
	private String storeName = "";// 店铺名称
	/**
	 * store holds the store's id, while storeName is the text that is displayed.
	 */
	private String store = "";// 店铺ID
	/**
	 * shopFlag "1" marks an order from a local store.
	 */
	private String shopFlag = "";// 1：本地店铺订单
	/**
	 * Status codes are compared as strings: "10" awaiting payment through "40" completed, and "0"
	 * closed; the empty default matches none of them.
	 */
	private String order_status = "";// 订单状态 0：交易关闭 10：待付款 20：待发货 30：待收货 40：已完成
	private String evaluationState = "";// 评价状态 0：未评价 1：已评价
	/**
	 * Seller, refund and goods states together describe an after-sale request. goodsState "1"
	 * means the buyer must send the goods back, and "2" to "4" all mean the refund is pending.
	 */
	private String sellerState = "";// 卖家处理状态 1：处理中 2：同意 3：拒绝
	private String refundState = "";// 退款状态
	private String goodsState = "";// 退货状态 1：待买家退货 2,3,4：等待退款
	private String refundId = "";// 退款记录ID
	/**
	 * Counts and amounts stay as the server's text, so parse them before any arithmetic and treat
	 * an empty string as missing rather than zero.
	 */
	private String quantity = "";// 商品件数
	private String money = "";// 订单金额
	private String payMoney = "";// 实付金额
	private String postMoney = "";// 邮费
	/**
	 * postGold is the coins that can be refunded, and gold is the user's coin balance left after
	 * placing the order.
	 */
	private String postGold = "";// 可退金币
	private String gold = "";// 下单后剩余金币
	private String deliver_user = "";// 收货人
	private String deliver_mobile = "";// 收货人手机
	private String address = "";// 收货地址
	private String remark = "";// 买家留言
	private String dealtime = "";// 下单时间
	private String courierNumber = "";// 快递单号
	private String expressName = "";// 快递公司
	/**
	 * Starts as an empty list rather than null, so iterating the goods of a fresh bean works. The
	 * setter keeps whatever list it is given, including null.
	 */
	private List<OrderFormDetailBean> orderFormDetailedList = new ArrayList<OrderFormDetailBean>();// 订单商品
	/**
	 * Set on the device, not by the server; the value "2" marks the order's goods as expanded.
	 */
	private String isShow = "";// 本地用 2：展开全部商品
	/**
	 * These six fields describe one goods item directly for an after-sale record.
	 */
	private String goodsName = "";// 售后单商品名称
	private String goodsImage = "";// 售后单商品图片
	private String goodsPrice = "";// 售后单商品单价
	private String goodsNum = "";// 售后单商品数量
	private String sizeName = "";// 售后单商品尺寸
	private String colorName = "";// 售后单商品颜色
	/**
	 * appId through sign are the fields a WeChat pay request needs. Pass them on unchanged,
	 * because the signature covers the other values.
	 */
	private String appId = "";// 微信支付参数
	private String partnerId = "";
	private String prepayId = "";
	private String nonceStr = "";
	private String timeStamp = "";
	private String packageValue = "";
	private String sign = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getPaySn() {
		return paySn;
	}

	public void setPaySn(String paySn) {
		this.paySn = paySn;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getShopFlag() {
		return shopFlag;
	}

	public void setShopFlag(String shopFlag) {
		this.shopFlag = shopFlag;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getEvaluationState() {
		return evaluationState;
	}

	public void setEvaluationState(String evaluationState) {
		this.evaluationState = evaluationState;
	}

	public String getSellerState() {
		return sellerState;
	}

	public void setSellerState(String sellerState) {
		this.sellerState = sellerState;
	}

	public String getRefundState() {
		return refundState;
	}

	public void setRefundState(String refundState) {
		this.refundState = refundState;
	}

	public String getGoodsState() {
		return goodsState;
	}

	public void setGoodsState(String goodsState) {
		this.goodsState = goodsState;
	}

	public String getRefundId() {
		return refundId;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getPostMoney() {
		return postMoney;
	}

	public void setPostMoney(String postMoney) {
		this.postMoney = postMoney;
	}

	public String getPostGold() {
		return postGold;
	}

	public void setPostGold(String postGold) {
		this.postGold = postGold;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getDeliver_user() {
		return deliver_user;
	}

	public void setDeliver_user(String deliver_user) {
		this.deliver_user = deliver_user;
	}

	public String getDeliver_mobile() {
		return deliver_mobile;
	}

	public void setDeliver_mobile(String deliver_mobile) {
		this.deliver_mobile = deliver_mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDealtime() {
		return dealtime;
	}

	public void setDealtime(String dealtime) {
		this.dealtime = dealtime;
	}

	public String getCourierNumber() {
		return courierNumber;
	}

	public void setCourierNumber(String courierNumber) {
		this.courierNumber = courierNumber;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it change the bean.
	 */
	public List<OrderFormDetailBean> getOrderFormDetailedList() {
		return orderFormDetailedList;
	}

	public void setOrderFormDetailedList(List<OrderFormDetailBean> orderFormDetailedList) {
		this.orderFormDetailedList = orderFormDetailedList;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getSizeName() {
		return sizeName;
	}

	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
