/*
 * Serializable request body for cart actions, holding the user, cart entry, quantity, source flag,
 * store and product details. Every field is a string left null until set, so a request carries
 * only what the caller fills in. Quantity and price are kept as text exactly as given. The store
 * ID is named storeId here but store in ShoppingCartBean, so copying between the two needs that
 * name mapped by hand.
 */
package com.ixlaren.abb.shopping.bean.req;

import java.io.Serializable;

/**购物车请求体*/
public class ShoppingCartBeanReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**用户ID*/
	private String userId;
	/**购物车ID*/
	private String cartId;
	/**数量*/
	private String goodsNum;
	/**来源*/
	private String fromFlag;
	/**店铺ID*/
	private String storeId;
	/**店铺名称*/
	private String storeName;
	/**商品ID*/
	private String goodsId;
	/**商品名称*/
	private String goodsName;
	/**商品价格*/
	private String goodsPrice;
	/**商品图片*/
	private String goodsImage;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCartId() {
		return cartId;
	}
	public void setCartId(String cartId) {
		this.cartId = cartId;
	}
	/**
	 * Kept as text. A count such as 3 must be set as the string "3".
	 */
	public String getGoodsNum() {
		return goodsNum;
	}
	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}
	public String getFromFlag() {
		return fromFlag;
	}
	public void setFromFlag(String fromFlag) {
		this.fromFlag = fromFlag;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public String getGoodsImage() {
		return goodsImage;
	}
	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}
}
