/*
 * Serializable holder for nine string fields with plain getters and setters, all null until set.
 * Four name fields (myself, baby, circle, photo) each pair with a matching field carrying the Gold
 * suffix. The gold field stands alone. Field declarations are scattered between the accessors, so
 * the declaration order does not follow the pairs.
 */
package com.ixlaren.abb.home.bean;

import java.io.Serializable;

public class TaskNewPeopleBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The one gold field with no matching name field.
	 */
	private String gold;
	private String circleGold;

	public String getMyselfGold() {
		return myselfGold;
	}

	public void setMyselfGold(String myselfGold) {
		this.myselfGold = myselfGold;
	}

	public String getCircleGold() {
		return circleGold;
	}

	public void setCircleGold(String circleGold) {
		this.circleGold = circleGold;
	}

	public String getPhotoGold() {
		return photoGold;
	}

	public void setPhotoGold(String photoGold) {
		this.photoGold = photoGold;
	}

	public String getBabyGold() {
		return babyGold;
	}

	public void setBabyGold(String babyGold) {
		this.babyGold = babyGold;
	}

	private String photoGold;
	private String babyGold;
	private String myselfGold;

	public String getMyself() {
		return myself;
	}

	public void setMyself(String myself) {
		this.myself = myself;
	}

	private String myself;

	public String getBaby() {
		return baby;
	}

	public void setBaby(String baby) {
		this.baby = baby;
	}

	private String baby;

	public String getCircle() {
		return circle;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	private String circle;

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	private String photo;

}
