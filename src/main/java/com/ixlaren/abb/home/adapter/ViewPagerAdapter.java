/*
 * Banner pager adapter that shows a list of ready-made ImageViews, one per page. setData swaps in
 * a new list and makes every page rebuild.
 */
package com.ixlaren.abb.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图片适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<ImageView> imageViews = new ArrayList<ImageView>();

	public ViewPagerAdapter() {
	}

	public void setData(List<ImageView> imageViews) {
		this.imageViews = imageViews;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageViews.get(position);
		// The view may still belong to a parent, for example when the same ImageView is
		// instantiated again before destroyItem has removed it. Detaching it first keeps addView
		// from throwing for a view that already has a parent.
		if (imageView.getParent() != null) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * POSITION_NONE makes notifyDataSetChanged drop and re-create every page instead of keeping
	 * the existing ones.
	 */
	@Override
	public int getItemPosition(Object object) {
		//重新设置数据后刷新全部页面
		return POSITION_NONE;
	}

}
