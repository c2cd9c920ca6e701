/*
 * Serializable product record in which every field is a string defaulting to empty.
 * ShoppingBottomGridViewAdapter reads the name, price, image, sales count and stock total from it.
 * It also passes the whole bean as a Serializable intent extra to the detail screen, so the class
 * has to stay Serializable. Prices, counts and states are text, so any arithmetic needs parsing
 * first, and the empty default is not a number.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;

/**商品*/
public class ShoppingBean implements Serializable {
	/**
	 * Fixed version ID. Changing it makes beans serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**商品ID*/
	private String goodsId="";
	/**商品公共ID*/
	private String goodsCommonid="";
	/**商品名称*/
	private String goodsName="";
	/**商品价格*/
	private String goodsPrice="";
	/**淘宝价*/
	private String goodsMarketprice="";
	/**商品售价*/
	private String goodsCostprice="";
	/**V1会员价*/
	private String v1GoodsPrice="";
	/**V2会员价*/
	private String v2GoodsPrice="";
	/**商品图片*/
	private String goodsImage="";
	/**商品大图*/
	private String goodsImageMax="";
	/**图文详情*/
	private String goodsBody="";
	/**商品状态 0下架 10违规禁售*/
	private String goodsState="";
	/**销量*/
	private String goodsSaleNum="";
	/**库存总数 0售罄*/
	private String sumCount="";
	/**店铺ID*/
	private String storeId="";
	/**店铺名称*/
	private String storeName="";
	/**开售时间*/
	private String startTime="";
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsCommonid() {
		return goodsCommonid;
	}
	public void setGoodsCommonid(String goodsCommonid) {
		this.goodsCommonid = goodsCommonid;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	/**
	 * The grid prints this after a currency sign exactly as stored.
	 */
	public String getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public String getGoodsMarketprice() {
		return goodsMarketprice;
	}
	public void setGoodsMarketprice(String goodsMarketprice) {
		this.goodsMarketprice = goodsMarketprice;
	}
	public String getGoodsCostprice() {
		return goodsCostprice;
	}
	public void setGoodsCostprice(String goodsCostprice) {
		this.goodsCostprice = goodsCostprice;
	}
	public String getV1GoodsPrice() {
		return v1GoodsPrice;
	}
	public void setV1GoodsPrice(String v1GoodsPrice) {
		this.v1GoodsPrice = v1GoodsPrice;
	}
	public String getV2GoodsPrice() {
		return v2GoodsPrice;
	}
	public void setV2GoodsPrice(String v2GoodsPrice) {
		this.v2GoodsPrice = v2GoodsPrice;
	}
	/**
	 * The grid passes this through AppUtils.pictureIsExist before loading it, and compares the
	 * result against the image view's tag.
	 */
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
	public String getGoodsBody() {
		return goodsBody;
	}
	public void setGoodsBody(String goodsBody) {
		this.goodsBody = goodsBody;
	}
	public String getGoodsState() {
		return goodsState;
	}
	public void setGoodsState(String goodsState) {
		this.goodsState = goodsState;
	}
	/**
	 * An empty or null value is shown by the grid as zero sales.
	 */
	public String getGoodsSaleNum() {
		return goodsSaleNum;
	}
	public void setGoodsSaleNum(String goodsSaleNum) {
		this.goodsSaleNum = goodsSaleNum;
	}
	/**
	 * The grid compares this as text and shows the sold-out overlay only for exactly "0".
	 */
	public String getSumCount() {
		return sumCount;
	}
	public void setSumCount(String sumCount) {
		this.sumCount = sumCount;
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
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
