/*
 * Plain data holder for one album entry: three public string fields, name, cover URL and mNum,
 * read and written directly.
 */
package com.ixlaren.abb.circle.selectview;

public class Album {

	public String mName;
	public String mCoverUrl;
	public String mNum;

}
