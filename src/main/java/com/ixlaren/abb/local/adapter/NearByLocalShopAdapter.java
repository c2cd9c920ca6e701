/*
 * Binds nearby shops to list rows, one per LocalBean, showing name, address, phone, distance and a
 * shop image. The activity passes its list through setDataChanged, which keeps that same list
 * object and redraws; getView reads it by position.
 */
package com.ixlaren.abb.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.local.bean.LocalBean;

import java.util.ArrayList;
import java.util.List;

public class NearByLocalShopAdapter extends BaseAdapter {

	private Context context;
	private List<LocalBean> localBeans = new ArrayList<LocalBean>();

	public NearByLocalShopAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return localBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean; callers index the data list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before inflating, so a position beyond the current list fails here.
		final LocalBean bean = localBeans.get(position);
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_nearbylocalshop_item, null);
			holder = new ViewHolder();

			holder.localNameTv = (TextView) convertView
					.findViewById(R.id.localNameTv);
			holder.localAddressTv = (TextView) convertView
					.findViewById(R.id.localAddressTv);
			holder.localMobileTv = (TextView) convertView
					.findViewById(R.id.localMobileTv);
			holder.localDistenceTv = (TextView) convertView
					.findViewById(R.id.localDistenceTv);
			holder.localImg = (ImageView) convertView
					.findViewById(R.id.localImg);

			AppUtils.setFonts(context, holder.localNameTv);
			AppUtils.setFonts(context, holder.localAddressTv);
			AppUtils.setFonts(context, holder.localMobileTv);
			AppUtils.setFonts(context, holder.localDistenceTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.localNameTv.setText(bean.getShopName());
		// Address, phone and distance each get a fixed label prefix; the distance is shown as
		// supplied, with no unit added.
		holder.localAddressTv.setText("地址："+bean.getShopAddress());
		holder.localMobileTv.setText("电话："+bean.getShopTel());
		holder.localDistenceTv.setText("距离："+bean.getShopDistance());
		
		// Unlike the category grid there is no tag check, so the image is requested on every bind,
		// with the shop-mall drawable as the loading image.
		ImageLoaderUtils
				.getImageLoader()
				.displayImage(AppUtils.pictureIsExist(bean.getShopImage())
						, holder.localImg, ImageLoaderUtils.getDisplayImageOptions(R.drawable.shoppingmall));
		return convertView;
	}

	private class ViewHolder {

		private TextView localNameTv, localMobileTv, localAddressTv,
				localDistenceTv;
		private ImageView localImg;

	}

	/**
	 * Keeps the given list object itself, so later changes to the caller's list appear on the next
	 * redraw.
	 */
	public void setDataChanged(List<LocalBean> localBeans) {
		this.localBeans = localBeans;
		notifyDataSetChanged();
	}

}
