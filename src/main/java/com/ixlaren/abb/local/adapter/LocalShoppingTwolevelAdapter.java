/*
 * Fills a grid of second-level goods categories for one shop, with an optional collapsed form. In
 * status 0 it shows the given beans plus one trailing "more" cell, which reports the parent row
 * position through ShowLocalClass. In status 1 it shows every bean. Tapping a category opens
 * LocalShopFirstResultActivity with the category id, name and the shop. setDataChanged supplies
 * the beans, shop, mode and parent row together and redraws.
 */
package com.ixlaren.abb.local.adapter;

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
import com.ixlaren.abb.local.activity.LocalShopFirstResultActivity;
import com.ixlaren.abb.local.bean.LocalBean;
import com.ixlaren.abb.shopping.bean.ShoppingSecondTypeBean;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LocalShoppingTwolevelAdapter extends BaseAdapter{

	protected Context _context;

	/**
	 * Receives the "more" cell's tap; it must be set before that cell is tapped.
	 */
	private ShowLocalClass showLocalClass;
	
	private AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();
	private List<ShoppingSecondTypeBean> shoppingSecondTypeBeans = new ArrayList<ShoppingSecondTypeBean>();
	private LocalBean localBean = new LocalBean();
	/**
	 * 0 adds a trailing "more" cell after the beans; any other value shows just the beans.
	 */
	private int status = 1;
	/**
	 * Row index of this grid in the parent list, passed back unchanged when "more" is tapped.
	 */
	private int postion = -1;
	public LocalShoppingTwolevelAdapter(
			Context context) {
		this._context = context;
	}

	public void setOnShowLocalClass(ShowLocalClass showLocalClass) {
		this.showLocalClass = showLocalClass;
	}

	@Override
	public int getCount() {
		// Example: 7 beans in status 0 give 8 cells, the last being "more"; in status 1 they give
		// 7.
		return status==0?shoppingSecondTypeBeans.size()+1:shoppingSecondTypeBeans.size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.activity_twolevel_item, null);
			holder = new ViewHolder();
			holder.gridviewImg = (ImageView) convertView
					.findViewById(R.id.gridview_img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.moreTv = (TextView) convertView.findViewById(R.id.moreTv);

			AppUtils.setFonts(_context, holder.nameTv);
			AppUtils.setFonts(_context, holder.moreTv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (status==0) {
			// The extra last cell hides the image and name and shows only the "more" label.
			if (position == shoppingSecondTypeBeans.size()) {
				holder.gridviewImg.setVisibility(View.INVISIBLE);
				holder.nameTv.setVisibility(View.INVISIBLE);
				holder.moreTv.setVisibility(View.VISIBLE);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showLocalClass.onShowLocalClass(postion);
					}
				});
			}else {
				final ShoppingSecondTypeBean bean = shoppingSecondTypeBeans.get(position);
				holder.gridviewImg.setVisibility(View.VISIBLE);
				holder.nameTv.setVisibility(View.VISIBLE);
				holder.moreTv.setVisibility(View.GONE);
				// The URL is stored as the view tag, so a recycled cell already showing the same
				// picture is not reloaded.
				if (!AppUtils.pictureIsExist(bean.getGcImg()).equals(holder.gridviewImg.getTag())) {
					holder.gridviewImg.setTag(AppUtils.pictureIsExist(bean.getGcImg()));
					ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getGcImg()), holder.gridviewImg,ImageLoaderUtils.getDisplayImageOptions(R.drawable.load) , animateFirstDisplayListener);
				}
				holder.nameTv.setText(bean.getGcName());
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onClassClick(bean);
					}
				});
			}
		}else {
			// Same binding as the category branch above, without the "more" cell check.
			final ShoppingSecondTypeBean bean = shoppingSecondTypeBeans.get(position);
			holder.gridviewImg.setVisibility(View.VISIBLE);
			holder.nameTv.setVisibility(View.VISIBLE);
			holder.moreTv.setVisibility(View.GONE);
			if (!AppUtils.pictureIsExist(bean.getGcImg()).equals(holder.gridviewImg.getTag())) {
				holder.gridviewImg.setTag(AppUtils.pictureIsExist(bean.getGcImg()));
				ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getGcImg()), holder.gridviewImg,ImageLoaderUtils.getDisplayImageOptions(R.drawable.load) , animateFirstDisplayListener);
			}
			holder.nameTv.setText(bean.getGcName());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClassClick(bean);
				}
			});
		}
		
		return convertView;
	}

	private class ViewHolder {
		public ImageView gridviewImg;
		public TextView nameTv;
		public TextView moreTv;
	}

	/**
	 * Replaces the bean list, shop, mode and parent row in one call and redraws, so these four
	 * values always match.
	 */
	public void setDataChanged(List<ShoppingSecondTypeBean> shoppingSecondTypeBeans,LocalBean localBean,int status,int postion) {
		this.shoppingSecondTypeBeans = shoppingSecondTypeBeans;
		this.localBean = localBean;
		this.status = status;
		this.postion = postion;
		notifyDataSetChanged();
	}

	// 点击分类：进入门店该分类的商品
	protected void onClassClick(ShoppingSecondTypeBean bean) {
		// Passes the category id and name along with the shop so the next screen can list that
		// shop's goods in the category.
		Intent intent = new Intent(_context,LocalShopFirstResultActivity.class);
		intent.putExtra("id", bean.getGcId());
		intent.putExtra("name", bean.getGcName());
		intent.putExtra("localBean", localBean);
		_context.startActivity(intent);
	}

	/**
	 * Lets the owner of the grid learn which parent row asked to expand.
	 */
	public interface ShowLocalClass {
		void onShowLocalClass(int postion);
	}
	
	private static class AnimateFirstDisplayListener extends
	SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every adapter instance and every image
		 * callback; it only grows.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				// Only the first completed load of a URI fades in over 500 ms; later loads of that
				// URI appear without animation.
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
