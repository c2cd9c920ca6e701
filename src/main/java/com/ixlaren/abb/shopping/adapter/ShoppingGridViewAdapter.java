/*
 * Shows a list of goods as grid cells, each with an image, a price followed by "金币" and the goods
 * name. Cells are recycled through a ViewHolder kept in the view tag. Each bind passes the image
 * path through AppUtils.pictureIsExist and loads it with the shared ImageLoader, using options
 * built from the load drawable. setDataChanged replaces the list and refreshes the grid.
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
import com.ixlaren.abb.shopping.bean.ShoppingBean;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGridViewAdapter extends BaseAdapter {
	private Context _context;
	private List<ShoppingBean> shoppingBeans;

	public ShoppingGridViewAdapter(Context context) {
		_context = context;
		shoppingBeans = new ArrayList<ShoppingBean>();
	}

	@Override
	public int getCount() {
		return shoppingBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		ViewHolder viewHolder;
		final ShoppingBean bean = shoppingBeans.get(position);
		if (contentView == null) {
			contentView = LayoutInflater.from(_context).inflate(
					R.layout.fragment_gridview_item, null);

			viewHolder = new ViewHolder();

			viewHolder.jrmsImg = (ImageView) contentView
					.findViewById(R.id.msgridview_img);
			viewHolder.jrmsJBTv = (TextView) contentView
					.findViewById(R.id.msjb_tv);
			viewHolder.jrmsSLTv = (TextView) contentView
					.findViewById(R.id.mssl_tv);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// The image is requested on every bind, so a recycled cell is always pointed at its
		// current bean's picture.
		ImageLoaderUtils.getImageLoader().displayImage(
				AppUtils.pictureIsExist(bean.getGoodsImage()),
				viewHolder.jrmsImg,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
		viewHolder.jrmsJBTv.setText(bean.getGoodsPrice()+"金币");
		viewHolder.jrmsSLTv.setText(bean.getGoodsName());
		return contentView;
	}
	/**
	 * Keeps the given list reference without copying; a null list would make getCount throw.
	 */
	public void setDataChanged(List<ShoppingBean> shoppingBeans) {
		this.shoppingBeans = shoppingBeans;
		notifyDataSetChanged();
	}
	private class ViewHolder {
		public ImageView jrmsImg;
		public TextView jrmsJBTv;
		public TextView jrmsSLTv;
	}
}
