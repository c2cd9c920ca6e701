/*
 * Serializable record of one circle activity: id, name, description, two image paths, end time,
 * participant count and three flag strings. Every value, counts and flags included, is a String
 * initialised to "", so unset fields read as empty rather than null.
 */
package com.ixlaren.abb.circle.bean;

import java.io.Serializable;

/**
 * 圈子活动
 */
public class CircleActivityBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";// 活动ID
	private String name = "";// 活动名称
	/**
	 * The flag fields hold text such as "1", not booleans, so a check must compare strings, and an
	 * unset flag reads as "".
	 */
	private String circleStatus = "";// 1进行中
	private String circleDesc = "";// 活动描述
	private String mainImg = "";// 活动主图
	private String img = "";// 小图
	private String time = "";// 结束时间
	/**
	 * Held as text, so it must be parsed before any arithmetic, and it reads as "" when never set.
	 */
	private String addNumber = "";// 参与人数
	private String isHot = "";// 1最热
	private String isRecommend = "";// 1最新
	private String circleTag = "";// 专区标签

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCircleStatus() {
		return circleStatus;
	}

	public void setCircleStatus(String circleStatus) {
		this.circleStatus = circleStatus;
	}

	public String getCircleDesc() {
		return circleDesc;
	}

	public void setCircleDesc(String circleDesc) {
		this.circleDesc = circleDesc;
	}

	public String getMainImg() {
		return mainImg;
	}

	public void setMainImg(String mainImg) {
		this.mainImg = mainImg;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddNumber() {
		return addNumber;
	}

	public void setAddNumber(String addNumber) {
		this.addNumber = addNumber;
	}

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getCircleTag() {
		return circleTag;
	}

	public void setCircleTag(String circleTag) {
		this.circleTag = circleTag;
	}
}
