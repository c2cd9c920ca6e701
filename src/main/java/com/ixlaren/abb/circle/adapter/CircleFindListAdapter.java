/*
 * HomeAdapter with one extra method: setDataChanged forwards the post list to HomeAdapter.setDate,
 * giving it the same method name the other circle adapters use.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;

import com.ixlaren.abb.circle.bean.CircleBean;
import com.ixlaren.abb.home.adapter.HomeAdapter;

import java.util.List;

/**
 * 圈子发现页帖子列表Adapter，条目与首页圈子帖子相同
 */
public class CircleFindListAdapter extends HomeAdapter {

	public CircleFindListAdapter(Context context) {
		super(context);
	}

	public void setDataChanged(List<CircleBean> circleBeans) {
		setDate(circleBeans);
	}
}
