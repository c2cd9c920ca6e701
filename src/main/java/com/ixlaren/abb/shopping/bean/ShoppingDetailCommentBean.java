/*
 * Serializable product review with the author name, an anonymity flag, time, text and attached
 * images. The anonymity flag defaults to empty, which is neither of the "0" and "1" values its
 * note lists, so code reading it must handle empty on its own. The image list starts empty rather
 * than null.
 */
package com.ixlaren.abb.shopping.bean;

import com.ixlaren.abb.circle.bean.AttachmentUrlBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**商品评论*/
public class ShoppingDetailCommentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**用户名*/
	private String userName="";
	/**0实名 1匿名*/
	private String isAnonymous="";
	/**评论时间*/
	private String comTime="";
	/**评论内容*/
	private String content="";
	/**评论图片*/
	private List<AttachmentUrlBean> list=new ArrayList<AttachmentUrlBean>();
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getIsAnonymous() {
		return isAnonymous;
	}
	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}
	public String getComTime() {
		return comTime;
	}
	public void setComTime(String comTime) {
		this.comTime = comTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Returns the stored list, not a copy.
	 */
	public List<AttachmentUrlBean> getList() {
		return list;
	}
	public void setList(List<AttachmentUrlBean> list) {
		this.list = list;
	}
}
