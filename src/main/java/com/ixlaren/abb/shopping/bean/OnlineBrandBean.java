/*
 * Serializable brand record with an ID, a name and a picture value. All are strings defaulting to
 * empty, so the getters return null only if a setter stored null.
 */
package com.ixlaren.abb.shopping.bean;

import java.io.Serializable;

/**品牌*/
public class OnlineBrandBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**品牌ID*/
	private String brandId="";
	/**品牌名称*/
	private String brandName="";
	/**品牌图片*/
	private String brandPic="";
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getBrandPic() {
		return brandPic;
	}
	public void setBrandPic(String brandPic) {
		this.brandPic = brandPic;
	}
}
