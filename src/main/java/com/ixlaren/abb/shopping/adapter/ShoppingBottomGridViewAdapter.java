/*
 * Fills a grid of product cells with an image, name, price, sales count and a sold-out overlay
 * taken from a list of ShoppingBean. setDataChanged swaps the list and redraws. setShopId decides
 * whether a cell is clickable: only with a non-empty shop ID does a tap open
 * ShoppingDetailActivity with the bean and the shop ID. Cells are reused through a ViewHolder in
 * the view's tag, and the image view's own tag remembers the image path it last requested.
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;

import java.util.ArrayList;
import java.util.List;

/**商品列表（网格）*/
public class ShoppingBottomGridViewAdapter extends BaseAdapter {
	private Context _context;
	private List<ShoppingBean> shoppingBeans;
	/**店铺ID（本地门店商品，点击自行进入详情）*/
	private String shopId = "";

	public ShoppingBottomGridViewAdapter(Context context) {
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
					R.layout.fragment_gridviewbottom_item, null);
			viewHolder = new ViewHolder();
			viewHolder.gridviewImg = (ImageView) contentView
					.findViewById(R.id.gridview_img);
			viewHolder.nameTv = (TextView) contentView.findViewById(R.id.name_tv);
			viewHolder.priceTv = (TextView) contentView.findViewById(R.id.price_tv);
			viewHolder.numberTv = (TextView) contentView.findViewById(R.id.number_tv);
			viewHolder.saleNoRel = (RelativeLayout) contentView.findViewById(R.id.saleNoRel);
			AppUtils.setFonts(_context, viewHolder.nameTv);
			AppUtils.setFonts(_context, viewHolder.priceTv);
			AppUtils.setFonts(_context, viewHolder.numberTv);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// The image view's tag holds the path it last asked for, and the loader runs only when the
		// new path differs. For example, a recycled cell tagged with path A and bound to an item
		// whose path is also A skips the load. If the item's path is B, the cell is retagged and B
		// is loaded.
		if (!AppUtils.pictureIsExist(bean.getGoodsImage()).equals(viewHolder.gridviewImg.getTag())) {
			viewHolder.gridviewImg.setTag(AppUtils.pictureIsExist(bean.getGoodsImage()));
			ImageLoaderUtils.getImageLoader().displayImage(
					AppUtils.pictureIsExist(bean.getGoodsImage()),
					viewHolder.gridviewImg,
					ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}
		viewHolder.nameTv.setText(bean.getGoodsName());
		// The price string is shown as it is after the currency sign, with no number formatting,
		// so "12.5" shows as "￥12.5".
		viewHolder.priceTv.setText("￥" + bean.getGoodsPrice());
		// An empty or null sales count falls back to 0. The check uses "".equals, so a null value
		// does not throw there.
		if (!"".equals(bean.getGoodsSaleNum()) && bean.getGoodsSaleNum() != null) {
			viewHolder.numberTv.setText("销量:" + bean.getGoodsSaleNum() + "件");
		} else {
			viewHolder.numberTv.setText("销量:0件");
		}
		//售罄
		if ("0".equals(bean.getSumCount())) {
			viewHolder.saleNoRel.setVisibility(View.VISIBLE);
		} else {
			viewHolder.saleNoRel.setVisibility(View.GONE);
		}
		// A listener is attached only when a shop ID is present. The bean travels as a
		// Serializable extra together with the shop ID.
		if (!"".equals(shopId) && shopId != null) {
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(_context, ShoppingDetailActivity.class);
					intent.putExtra("shoppingBean", bean);
					intent.putExtra("shopId", shopId);
					_context.startActivity(intent);
				}
			});
		}
		return contentView;
	}

	public void setDataChanged(List<ShoppingBean> shoppingBeans) {
		this.shoppingBeans = shoppingBeans;
		notifyDataSetChanged();
	}

	/**
	 * Call this before items are bound, because getView reads the shop ID on each bind to decide
	 * whether the cell opens the detail screen.
	 */
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	private class ViewHolder {
		public ImageView gridviewImg;
		public TextView nameTv;
		public TextView priceTv;
		public TextView numberTv;
		public RelativeLayout saleNoRel;
	}
}
