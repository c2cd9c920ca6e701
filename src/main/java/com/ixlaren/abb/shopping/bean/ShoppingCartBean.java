/*
 * Serializable cart line item. Every field is a string defaulting to empty, except the selection
 * flag, which starts at "1". Per its field note, "1" means unselected and "2" means selected, so a
 * new item starts unselected. Quantity, stock and purchase limit are text and must be parsed
 * before any comparison. The store accessors are named store, not storeId, and the common ID is
 * spelled goodsCommomId, so callers must use these names as they stand.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;

/**购物车商品*/
public class ShoppingCartBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**购物车ID*/
	private String id="";
	/**商品ID（规格）*/
	private String goodsId="";
	/**商品公共ID*/
	private String goodsCommomId="";
	/**商品名称*/
	private String goodsName="";
	/**商品价格*/
	private String goodsPrice="";
	/**购买数量*/
	private String goodsNum="";
	/**商品图片*/
	private String goodsImage="";
	/**商品大图*/
	private String goodsImageMax="";
	/**尺寸*/
	private String sizeName="";
	/**颜色*/
	private String colorName="";
	/**商品状态 1在售*/
	private String goodsState="";
	/**库存*/
	private String goodsStorage="";
	/**限购数量*/
	private String limitNumber="";
	/**选中状态 1未选 2选中*/
	private String flag="1";
	/**店铺ID*/
	private String store="";
	/**店铺名称*/
	private String storeName="";
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsCommomId() {
		return goodsCommomId;
	}
	public void setGoodsCommomId(String goodsCommomId) {
		this.goodsCommomId = goodsCommomId;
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
	/**
	 * The quantity is text. Parse both it and the price before multiplying them.
	 */
	public String getGoodsNum() {
		return goodsNum;
	}
	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}
	public String getGoodsImage() {
		return goodsImage;
	}
	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}
	public String getGoodsImageMax() {
		return goodsImageMax;
	}
	public void setGoodsImageMax(String goodsImageMax) {
		this.goodsImageMax = goodsImageMax;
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
	public String getGoodsState() {
		return goodsState;
	}
	public void setGoodsState(String goodsState) {
		this.goodsState = goodsState;
	}
	public String getGoodsStorage() {
		return goodsStorage;
	}
	public void setGoodsStorage(String goodsStorage) {
		this.goodsStorage = goodsStorage;
	}
	/**
	 * Empty by default, so parsing it without a check throws NumberFormatException.
	 */
	public String getLimitNumber() {
		return limitNumber;
	}
	public void setLimitNumber(String limitNumber) {
		this.limitNumber = limitNumber;
	}
	/**
	 * Returns a string code, not a boolean, so compare it with "1" or "2".
	 */
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	/**
	 * Returns the store ID. The name differs from storeId in ShoppingBean and ShoppingCartBeanReq.
	 */
	public String getStore() {
		return store;
	}
	public void setStore(String store) {
		this.store = store;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
