/*
 * Reuses BuyerAdapter unchanged for the guide list, so the rows look the same as that list's rows.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;

import com.ixlaren.abb.home.adapter.BuyerAdapter;

/**
 * 育儿指南列表Adapter，条目与买手精选相同
 */
public class ChildGuideAdapter extends BuyerAdapter {

	public ChildGuideAdapter(Context context) {
		super(context);
	}
}
