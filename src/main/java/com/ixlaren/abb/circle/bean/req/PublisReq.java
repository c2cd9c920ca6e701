/*
 * Serializable request for publishing a post: author, text, circle id, activity id, the uploaded
 * image archive and the ids of the goods being shown. All fields are Strings with no initialiser,
 * so unset ones stay null.
 */
package com.ixlaren.abb.circle.bean.req;

import java.io.Serializable;

/**
 * 发布帖子请求
 */
public class PublisReq implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;// 用户ID
	private String content;// 内容
	private String labelid;// 圈子ID
	private String circleId;// 活动ID
	private String attachmentid;// 上传的图片压缩包
	/**
	 * Per the note, each id ends with a comma, for example "7,9," for two goods.
	 */
	private String orderids;// 晒单商品ID，逗号结尾

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLabelid() {
		return labelid;
	}

	public void setLabelid(String labelid) {
		this.labelid = labelid;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getAttachmentid() {
		return attachmentid;
	}

	public void setAttachmentid(String attachmentid) {
		this.attachmentid = attachmentid;
	}

	public String getOrderids() {
		return orderids;
	}

	public void setOrderids(String orderids) {
		this.orderids = orderids;
	}
}
