/*
 * A serializable record for one circle label. It comes in two kinds: one filled from the server
 * through its setters, or one built locally with only a name and a drawable resource. The string
 * fields default to "", and drawable defaults to 0 when no local icon was set.
 */
package com.ixlaren.abb.login.bean;

import java.io.Serializable;

/**圈子标签*/
public class LabelCategoryListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String labelName = "";
	private String labelPic = "";
	/**是否关注 1已关注 2未关注*/
	private String isuser = "";
	/**是否默认圈子 1是*/
	private String isdefault = "";
	/**本地图标*/
	private int drawable;

	public LabelCategoryListBean() {
	}

	/**
	 * For local entries, id, labelPic, isuser and isdefault stay "". Code that reads them cannot
	 * tell this entry apart from a server one with blank values.
	 */
	public LabelCategoryListBean(String labelName, int drawable) {
		this.labelName = labelName;
		this.drawable = drawable;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getLabelPic() {
		return labelPic;
	}

	public void setLabelPic(String labelPic) {
		this.labelPic = labelPic;
	}

	public String getIsuser() {
		return isuser;
	}

	public void setIsuser(String isuser) {
		this.isuser = isuser;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
}
