/*
 * Serializable entry for one color-and-size variant of a product, carrying the variant's own ID,
 * stock, price, image and name. Stock defaults to "0", while every other field defaults to empty.
 * An unset variant therefore reads as out of stock, but its empty price does not parse as a
 * number.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;

/**商品规格（颜色×尺寸）*/
public class ShoppingDetailCCBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**规格商品ID*/
	private String id="";
	/**颜色*/
	private String colorName="";
	/**尺寸*/
	private String sizeName="";
	/**库存*/
	private String count="0";
	/**价格*/
	private String price="";
	/**图片*/
	private String image="";
	/**商品名称*/
	private String goodsName="";
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getColorName() {
		return colorName;
	}
	public void setColorName(String colorName) {
		this.colorName = colorName;
	}
	public String getSizeName() {
		return sizeName;
	}
	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}
	/**
	 * Stock is text and must be parsed before comparing it with a wanted quantity.
	 */
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
}
