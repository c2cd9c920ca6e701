/*
 * Carries one goods review: the text, the goods id and the id of an uploaded attachment. Each
 * field defaults to an empty string rather than null.
 */
package com.ixlaren.abb.mine.bean;

import java.io.Serializable;

/**商品评价*/
public class AssessOrderBean implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**评价内容*/
	private String content = "";
	/**商品ID*/
	private String itemid = "";
	/**附件（图片压缩包）*/
	private String attachmentid = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getAttachmentid() {
		return attachmentid;
	}

	public void setAttachmentid(String attachmentid) {
		this.attachmentid = attachmentid;
	}
}
