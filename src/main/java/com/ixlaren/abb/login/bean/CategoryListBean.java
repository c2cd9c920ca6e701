/*
 * A serializable record for one age category, holding its id, name, image, selected flag and
 * linked circle id and name. Each string starts as "", so getters return non-null values unless a
 * setter was given null.
 */
package com.ixlaren.abb.login.bean;

import java.io.Serializable;

/**年龄分类*/
public class CategoryListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	/**是否选中 0否 1是*/
	private String flag = "0";
	private String img = "";
	private String circleId = "";
	private String circleName = "";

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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
}
