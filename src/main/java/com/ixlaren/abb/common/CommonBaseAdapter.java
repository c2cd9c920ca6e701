/*
 * Abstract list adapter base that keeps the context given at construction for subclasses.
 */
package com.ixlaren.abb.common;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * 适配器基类
 */
public abstract class CommonBaseAdapter extends BaseAdapter {
	protected Context mContext;

	public CommonBaseAdapter(Context context) {
		this.mContext = context;
	}
}
