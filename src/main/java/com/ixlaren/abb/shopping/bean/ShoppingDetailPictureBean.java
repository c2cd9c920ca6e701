/*
 * Holds an array of picture entries in a field named List, which stays null until setList stores
 * one.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;

/**产品图片列表*/
public class ShoppingDetailPictureBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String[] List;
	public String[] getList() {
		return List;
	}
	public void setList(String[] list) {
		List = list;
	}
	
}
