/*
 * First-level category that inherits every field of ShoppingSecondTypeBean and adds a local icon
 * resource ID.
 */
package com.ixlaren.abb.shopping.bean;

/**商城一级分类*/
public class ShoppingFirstTypeBean extends ShoppingSecondTypeBean {
	private static final long serialVersionUID = 1L;
	/** 本地图标（品牌专区）*/
	private transient int drawable;

	/**
	 * The field is transient, so it is lost on serialization and reads 0 afterwards.
	 */
	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
}
