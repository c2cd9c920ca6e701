/*
 * Reuses SearchAdapter unchanged to list category names.
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;

/**品类汇总（同搜索记录：显示名称，点击按名称搜索）*/
public class CategorySummaryAdapter extends SearchAdapter {

	public CategorySummaryAdapter(Context context) {
		super(context);
	}
}
