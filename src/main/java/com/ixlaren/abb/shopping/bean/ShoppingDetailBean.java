/*
 * Collects what one product detail view needs: the base item, description and picture arrays,
 * size, colour, attribute and comment lists, and several counts and flags held as strings. Every
 * member is a plain field with a getter and setter, and the getters hand back the stored objects
 * themselves, so edits to a returned list or item change this bean. Fields start as empty strings
 * or empty lists, except description, activityFlag and picList, which stay null until set.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**产品详情*/
public class ShoppingDetailBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 购物数量*/
	private String totalNum="";
	/** 基本数据*/
	private ShoppingBean item=new ShoppingBean();
	/**商品描述*/
	private String[] description;
	/**尺寸列表*/
	private List<ShoppingDetailColorBean> sizeList=new ArrayList<ShoppingDetailColorBean>();
	/**颜色列表*/
	private List<ShoppingDetailColorBean> colorList=new ArrayList<ShoppingDetailColorBean>();
	/**
	 * newItemColorList uses its own entry type, separate from colorList; the two lists start empty
	 * and are filled independently.
	 */
	private List<ShoppingDetailCCBean> newItemColorList=new ArrayList<ShoppingDetailCCBean>();
	/**评论列表*/
	private List<ShoppingDetailCommentBean> puppetItemCommentsList=new ArrayList<ShoppingDetailCommentBean>();
	/**收藏字段*/
	private String collection="";
	/**
	 * jokeuserId starts as an empty string rather than null and changes only through
	 * setJokeuserId.
	 */
	private String jokeuserId="";
	/**购物车商品总数*/
	private String cartNum="";
	/**限购数量*/
	private String limitNumber="";
	/**商品活动字段*/
	private String activityFlag;
	/**商品图片*/
	private String[] picList;
	/**库存数量*/
	private String sumStorage="";
	/** 会员等级*/
	private String memberLevel="";
	/** 属性列表*/
	private List<ShoppingDetailCSBean> attrValueList=new ArrayList<ShoppingDetailCSBean>();
	public String getMemberLevel() {
		return memberLevel;
	}
	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}
	/**
	 * Returns the live attribute list, so appending name and value pairs here updates the bean
	 * directly.
	 */
	public List<ShoppingDetailCSBean> getAttrValueList() {
		return attrValueList;
	}
	public void setAttrValueList(List<ShoppingDetailCSBean> attrValueList) {
		this.attrValueList = attrValueList;
	}
	/**
	 * The stock count is kept as a string that defaults to empty, so any arithmetic must parse it
	 * and handle the empty case first.
	 */
	public String getSumStorage() {
		return sumStorage;
	}
	public void setSumStorage(String sumStorage) {
		this.sumStorage = sumStorage;
	}
	/**
	 * The purchase limit is also text, empty by default; comparing it with a quantity needs
	 * parsing, and an empty value carries no limit number.
	 */
	public String getLimitNumber() {
		return limitNumber;
	}
	public void setLimitNumber(String limitNumber) {
		this.limitNumber = limitNumber;
	}
	public String getCartNum() {
		return cartNum;
	}
	public void setCartNum(String cartNum) {
		this.cartNum = cartNum;
	}
	/**
	 * Can return null, because activityFlag has no initializer, unlike the other string fields
	 * here.
	 */
	public String getActivityFlag() {
		return activityFlag;
	}
	public void setActivityFlag(String activityFlag) {
		this.activityFlag = activityFlag;
	}
	/**
	 * Returns null until setPicList runs, so callers must check before reading its length.
	 */
	public String[] getPicList() {
		return picList;
	}
	public void setPicList(String[] picList) {
		this.picList = picList;
	}
	public String getJokeuserId() {
		return jokeuserId;
	}
	public void setJokeuserId(String jokeuserId) {
		this.jokeuserId = jokeuserId;
	}
	/**
	 * Returns the stored ShoppingBean, a fresh instance by default, so its fields can be filled in
	 * place; setItem(null) makes this return null.
	 */
	public ShoppingBean getItem() {
		return item;
	}
	public void setItem(ShoppingBean item) {
		this.item = item;
	}
	/**
	 * The description array is null by default, unlike the lists, so iterating it needs a null
	 * check.
	 */
	public String[] getDescription() {
		return description;
	}
	public void setDescription(String[] description) {
		this.description = description;
	}
	/**
	 * sizeList uses the same entry type as colorList, so size entries and colour entries share one
	 * shape.
	 */
	public List<ShoppingDetailColorBean> getSizeList() {
		return sizeList;
	}
	public void setSizeList(List<ShoppingDetailColorBean> sizeList) {
		this.sizeList = sizeList;
	}
	public List<ShoppingDetailColorBean> getColorList() {
		return colorList;
	}
	public void setColorList(List<ShoppingDetailColorBean> colorList) {
		this.colorList = colorList;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public List<ShoppingDetailCCBean> getNewItemColorList() {
		return newItemColorList;
	}
	public void setNewItemColorList(List<ShoppingDetailCCBean> newItemColorList) {
		this.newItemColorList = newItemColorList;
	}
	public List<ShoppingDetailCommentBean> getPuppetItemCommentsList() {
		return puppetItemCommentsList;
	}
	public void setPuppetItemCommentsList(
			List<ShoppingDetailCommentBean> puppetItemCommentsList) {
		this.puppetItemCommentsList = puppetItemCommentsList;
	}
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
	
}
