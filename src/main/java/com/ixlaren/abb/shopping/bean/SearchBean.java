/*
 * Serializable search-history entry. SearchAdapter shows its name and passes the name as the
 * search term when the row is tapped. The record ID and time are stored, but that adapter never
 * reads them.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;

/**搜索记录*/
public class SearchBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**记录ID*/
	private String primaryId="";
	/**名称*/
	private String name="";
	/**时间*/
	private String time="";
	public String getPrimaryId() {
		return primaryId;
	}
	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
