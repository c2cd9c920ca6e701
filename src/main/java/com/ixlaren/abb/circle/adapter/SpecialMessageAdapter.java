/*
 * Reuses the home-page sale rows of HomeShoppingAdapter for push messages. setDate unwraps each
 * JpushBean's activity and hands that list to the superclass. getView lets the superclass build
 * the row, then replaces the image's click so it opens SpecialPerformanceActivity with the
 * message's activity, type "1" and primary id.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.abb.home.activity.SpecialPerformanceActivity;
import com.ixlaren.abb.home.adapter.HomeShoppingAdapter;
import com.ixlaren.abb.home.bean.ActivityHomeBean;
import com.ixlaren.abb.jpush.JpushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 特卖消息Adapter，条目与首页特卖相同，点击后标记为已读
 */
public class SpecialMessageAdapter extends HomeShoppingAdapter {
	private Context context;
	/**
	 * Kept index-aligned with the activity list given to the superclass, because getView reads the
	 * same position from both.
	 */
	private List<JpushBean> jpushBeans = new ArrayList<JpushBean>();

	public SpecialMessageAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int postion, View view, ViewGroup parent) {
		// Relies on the superclass having stored a ViewHolder as the row's tag, which the cast
		// below requires.
		view = super.getView(postion, view, parent);
		final JpushBean bean = jpushBeans.get(postion);
		((ViewHolder) view.getTag()).Img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SpecialPerformanceActivity.class);
				intent.putExtra("activityHomeBean", bean.getActivity_value());
				intent.putExtra("type", "1");
				intent.putExtra("primaryId", bean.getPrimary_id());
				context.startActivity(intent);
			}
		});
		return view;
	}

	public void setDate(List<JpushBean> jpushBeans) {
		this.jpushBeans = jpushBeans;
		List<ActivityHomeBean> activityHomeBeans = new ArrayList<ActivityHomeBean>();
		for (JpushBean bean : jpushBeans) {
			activityHomeBeans.add(bean.getActivity_value());
		}
		setDate(activityHomeBeans, null);
	}
}
