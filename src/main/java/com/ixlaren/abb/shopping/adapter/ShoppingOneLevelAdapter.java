/*
 * Shows first-level category cells, each with an image and a name. A bean with an image path has
 * it loaded through the shared ImageLoader. The ImageView tag remembers the last resolved path so
 * a recycled cell already showing that path is not reloaded. A bean without a path shows its own
 * drawable resource instead. Fonts are applied once, when a cell is inflated, and setDataChanged
 * swaps the list and refreshes.
 */
package com.ixlaren.abb.shopping.adapter;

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
import com.ixlaren.abb.shopping.bean.ShoppingFirstTypeBean;

import java.util.ArrayList;
import java.util.List;

public class ShoppingOneLevelAdapter extends BaseAdapter {
	private Context _context;
	private List<ShoppingFirstTypeBean> shoppingFirstTypeBeans;

	public ShoppingOneLevelAdapter(Context context) {
		_context = context;
		shoppingFirstTypeBeans = new ArrayList<ShoppingFirstTypeBean>();
	}

	@Override
	public int getCount() {
		return shoppingFirstTypeBeans.size();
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
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		final ShoppingFirstTypeBean bean = shoppingFirstTypeBeans.get(position);
		if (contentView == null) {
			contentView = LayoutInflater.from(_context).inflate(
					R.layout.activity_onelevel_item, null);
			viewHolder = new ViewHolder();

			viewHolder.jrmsImg = (ImageView) contentView
					.findViewById(R.id.msgridview_img);
			viewHolder.onelevelTv = (TextView) contentView
					.findViewById(R.id.onelevelTv);
			AppUtils.setFonts(_context, viewHolder.onelevelTv);

			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
			// A remote image is used only for a non-null, non-empty path; otherwise the bean's
			// drawable resource is shown.
			if (bean.getGcImg() != null && !"".equals(bean.getGcImg())) {
				// On a first bind the tag is null, so equals is false and the image loads; the
				// same path on a reused view skips the request.
				if (!AppUtils.pictureIsExist(bean.getGcImg()).equals(
						viewHolder.jrmsImg.getTag())) {
					// The tag is stored before loading so the next bind of this view can compare
					// against it.
					viewHolder.jrmsImg.setTag(AppUtils.pictureIsExist(bean
							.getGcImg()));
					ImageLoaderUtils.getImageLoader().displayImage(
							AppUtils.pictureIsExist(bean.getGcImg()),
							viewHolder.jrmsImg,
							ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
				}

			} else {
				// Shows the bean's bundled drawable resource directly.
				viewHolder.jrmsImg.setImageResource(bean.getDrawable());
			}

		viewHolder.onelevelTv.setText(bean.getGcName());
		return contentView;
	}

	/**
	 * Keeps the given list reference without copying; a null list would make getCount throw.
	 */
	public void setDataChanged(List<ShoppingFirstTypeBean> shoppingFirstTypeBeans) {
		this.shoppingFirstTypeBeans = shoppingFirstTypeBeans;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public ImageView jrmsImg;
		public TextView onelevelTv;
	}
}
