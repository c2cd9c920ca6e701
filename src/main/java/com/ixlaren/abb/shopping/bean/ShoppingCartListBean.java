/*
 * Serializable group of cart items for one store. It holds the store's subtotal, freight, chosen
 * coupon, coupon count, buyer remark and a selection flag. Defaults differ: source is "0",
 * subtotal is "0", and flag is "1" (unselected). Freight and coupon count start empty, the item
 * list starts as an empty ArrayList, and the coupon starts as a new MyCouponsBean rather than
 * null.
 */
package com.ixlaren.abb.shopping.bean;

import com.ixlaren.abb.mine.bean.MyCouponsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**购物车店铺*/
public class ShoppingCartListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**店铺ID*/
	private String storeId="";
	/**店铺名称*/
	private String storeName="";
	/**来源 1本地门店*/
	private String fromFlag="0";
	/**店铺小计*/
	private String totalPrice="0";
	/**商品列表*/
	private List<ShoppingCartBean> cartList=new ArrayList<ShoppingCartBean>();
	/**选中状态 1未选 2选中*/
	private String flag="1";
	/**运费*/
	private String frieght="";
	/**选中的优惠券*/
	private MyCouponsBean myCouponsBean=new MyCouponsBean();
	/**可用优惠券数量*/
	private String couponsNumber="";
	/**买家留言*/
	private String remark="";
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
	/**
	 * Per the field note, "1" marks a local store. The default is "0".
	 */
	public String getFromFlag() {
		return fromFlag;
	}
	public void setFromFlag(String fromFlag) {
		this.fromFlag = fromFlag;
	}
	/**
	 * Defaults to "0", so it parses as zero before any subtotal is set. Freight, by contrast,
	 * defaults to empty.
	 */
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	/**
	 * Returns the stored list, so adding to it changes this group.
	 */
	public List<ShoppingCartBean> getCartList() {
		return cartList;
	}
	public void setCartList(List<ShoppingCartBean> cartList) {
		this.cartList = cartList;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getFrieght() {
		return frieght;
	}
	public void setFrieght(String frieght) {
		this.frieght = frieght;
	}
	/**
	 * Defaults to a new MyCouponsBean rather than null, so a null check cannot tell whether a
	 * coupon was chosen.
	 */
	public MyCouponsBean getMyCouponsBean() {
		return myCouponsBean;
	}
	public void setMyCouponsBean(MyCouponsBean myCouponsBean) {
		this.myCouponsBean = myCouponsBean;
	}
	public String getCouponsNumber() {
		return couponsNumber;
	}
	public void setCouponsNumber(String couponsNumber) {
		this.couponsNumber = couponsNumber;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
