/*
 * Shows activity entries from a list of ActivityHomeBean, each with a picture, a title and an
 * end-time line. setDate supplies the list and a current-time string. getView uses that time to
 * format the end time when both strings have the full 19-character timestamp length. Tapping the
 * picture opens SpecialPerformanceActivity with the entry and a "type" extra of "1".
 */
package com.ixlaren.abb.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.common.view.RoundImageView;
import com.ixlaren.abb.home.activity.SpecialPerformanceActivity;
import com.ixlaren.abb.home.bean.ActivityHomeBean;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HomeShoppingAdapter extends BaseAdapter {

	ViewHolder viewHolder;
	/**
	 * Public and replaced wholesale by setDate; getCount and getView read it directly, so it must
	 * not be null.
	 */
	public List<ActivityHomeBean> activityHomeBeans;
	private Context context;
	/**
	 * Stays null until setDate receives a non-empty value, and after that it is only ever replaced
	 * by another non-empty value.
	 */
	private String systemTime;
	private AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();
	public HomeShoppingAdapter(Context context) {
		super();
		this.context = context;
		activityHomeBeans = new ArrayList<ActivityHomeBean>();
	}

	@Override
	public int getCount() {
		return activityHomeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return activityHomeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View view, ViewGroup parent) {
		final ActivityHomeBean bean = activityHomeBeans.get(postion);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.fragment_homeshopping_adapter, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.Img = (RoundImageView)view.findViewById(R.id.home_img);
			viewHolder.title = (TextView)view.findViewById(R.id.title_tv);
			viewHolder.endTimeTv = (TextView)view.findViewById(R.id.endTimeTv);
			AppUtils.setFonts(context,viewHolder.title);
			AppUtils.setFonts(context,viewHolder.endTimeTv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The URL is cached as the view's tag, so binding the same URL again skips a reload.
		if (!AppUtils.pictureIsExist(bean.getPic()).equals(viewHolder.Img.getTag())) {
			viewHolder.Img.setTag(AppUtils
					.pictureIsExist(bean.getPic()));
			ImageLoaderUtils.getImageLoader().displayImage(
					AppUtils.pictureIsExist(bean.getPic()),
					viewHolder.Img,
					ImageLoaderUtils.getDisplayImageOptions(R.drawable.load),
					animateFirstDisplayListener);
		}
		viewHolder.title.setText(bean.getTitle());
		// Relative formatting through AppUtils.getSpecialTime needs both strings at 19 characters,
		// the length of a "yyyy-MM-dd HH:mm:ss" stamp. Otherwise, or before any system time is
		// known, the raw end time is shown.
		if(systemTime != null){
			if(systemTime.length() == 19 && bean.getEndtime().length() == 19){
				viewHolder.endTimeTv.setText(AppUtils.getSpecialTime(systemTime,bean.getEndtime()));
			}else{
				viewHolder.endTimeTv.setText(bean.getEndtime());
			}
		}else{
			viewHolder.endTimeTv.setText(bean.getEndtime());
		}
		// Only the image is clickable; the listener is reset on every bind, so a recycled view
		// opens the entry it currently shows.
		viewHolder.Img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								SpecialPerformanceActivity.class);
						intent.putExtra("activityHomeBean",bean);
						intent.putExtra("type","1");
						context.startActivity(intent);
					}
				});
		return view;
	}

	public void setDate(List<ActivityHomeBean> activityHomeBeans,String systemTime) {
		this.activityHomeBeans = activityHomeBeans;
		// Null or empty times are ignored, so an earlier time stays in use.
		if(!"".equals(systemTime) && systemTime != null){
			this.systemTime = systemTime;
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public RoundImageView Img;
		public TextView title;
		public TextView endTimeTv;
	}

	/**
	 * Separate from the identically built listener in HomeFragmentAdapter, so each class keeps its
	 * own static list of faded-in URIs. An image already faded in by one adapter fades again the
	 * first time the other shows it.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
