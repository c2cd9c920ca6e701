/*
 * Holds one purchased item of an order as shown to the user, including prices, quantity, refund
 * and return states and two fields used only on the device. Every string field starts as an empty
 * string, so a freshly built bean reads "" rather than null until a setter is given null. Being
 * Serializable, it can travel between screens in an Intent or Bundle.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品
 */
public class OrderFormDetailBean implements Serializable {

	/**
	 * Fixed at 1 so serialized copies stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String id = "";// ID
	private String itemId = "";// 订单商品ID
	private String goodsCommonId = "";// 商品ID
	private String name = "";// 商品名称
	private String pic = "";// 商品图片
	private String goodsImageMax = "";// 商品大图
	private String size = "";// 尺寸
	private String color = "";// 颜色
	/**
	 * Amount actually paid per unit; goodsPrice holds the plain unit price, and both are kept as
	 * text exactly as received.
	 */
	private String money = "";// 实付单价
	private String goodsPrice = "";// 单价
	/**
	 * Quantity is kept as text; callers must parse it before doing arithmetic.
	 */
	private String order_quantity = "";// 购买数量
	private String goodsBack = "";// 是否可退货
	private String refundState = "";// 退款状态 0：正常 1：申请中
	private String sellerState = "";// 卖家处理状态
	private String goodsState = "";// 退货状态
	private String goodsRefundState = "";// 1：已退款 2：已换货
	private String refundId = "";// 退款记录ID
	/**
	 * Defaults to "1", meaning not selected; only "2" marks the item as selected.
	 */
	private String flag = "1";// 本地用 2：选中
	/**
	 * Starts as an empty list, so the getter returns a usable list that callers can add to before
	 * any setter runs.
	 */
	private List<String> paths = new ArrayList<String>();// 本地用 评价选择的图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getGoodsCommonId() {
		return goodsCommonId;
	}

	public void setGoodsCommonId(String goodsCommonId) {
		this.goodsCommonId = goodsCommonId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getGoodsImageMax() {
		return goodsImageMax;
	}

	public void setGoodsImageMax(String goodsImageMax) {
		this.goodsImageMax = goodsImageMax;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getOrder_quantity() {
		return order_quantity;
	}

	public void setOrder_quantity(String order_quantity) {
		this.order_quantity = order_quantity;
	}

	public String getGoodsBack() {
		return goodsBack;
	}

	public void setGoodsBack(String goodsBack) {
		this.goodsBack = goodsBack;
	}

	public String getRefundState() {
		return refundState;
	}

	public void setRefundState(String refundState) {
		this.refundState = refundState;
	}

	public String getSellerState() {
		return sellerState;
	}

	public void setSellerState(String sellerState) {
		this.sellerState = sellerState;
	}

	public String getGoodsState() {
		return goodsState;
	}

	public void setGoodsState(String goodsState) {
		this.goodsState = goodsState;
	}

	public String getGoodsRefundState() {
		return goodsRefundState;
	}

	public void setGoodsRefundState(String goodsRefundState) {
		this.goodsRefundState = goodsRefundState;
	}

	public String getRefundId() {
		return refundId;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Returns the live list, so adding or removing paths here changes this bean directly.
	 */
	public List<String> getPaths() {
		return paths;
	}

	/**
	 * Stores the given list reference itself; later changes to that list show up in this bean.
	 */
	public void setPaths(List<String> paths) {
		this.paths = paths;
	}
}
