/*
 * Supplies the rows of a list of order items in one of two modes fixed at construction: type 0
 * hides the look-rebate button, and type 1 hides the rebate button. The item list starts empty and
 * is replaced whole by setDataChanged, which asks the list to redraw. getView then fills a
 * recycled or newly inflated row, held through a ViewHolder, from one OrderFormDetailBean. A tap
 * on the rebate button opens WriteRebateActivity with a one-element list holding that bean. A tap
 * on the look-rebate button opens LookRebateYActivity with the goods price parsed as a double.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.WriteRebateActivity;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.mine.activity.LookRebateYActivity;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RebateShoppingAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Set only by the constructor, so every row of one adapter hides the same button; a value
	 * other than 0 or 1 hides neither.
	 */
	private int type = 0; // 0:waitRebate;1:backRebate
	private List<OrderFormDetailBean> orderFormDetailBeans;

	public RebateShoppingAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
		this.orderFormDetailBeans = new ArrayList<OrderFormDetailBean>();
	}

	@Override
	public int getCount() {
		return this.orderFormDetailBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index boxed as an Integer, not the bean, so callers of getItem must look
		// the bean up themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is read before any view work, so position must be below the current list size.
		final OrderFormDetailBean bean = this.orderFormDetailBeans.get(position);
		final ViewHolder holder;
		// Inflation, view lookup and font setup run only for a new row; the holder is stored as
		// the view's tag so a recycled row skips all three.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_rebatelist_item, null);
			holder = new ViewHolder();
			holder.shoppingNameTv = (TextView) convertView.findViewById(R.id.shoppingName_tv);
			holder.DetailTv = (TextView) convertView.findViewById(R.id.detail_tv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
			holder.rebateTv = (TextView) convertView.findViewById(R.id.rebateTv);
			holder.lookRebateTv = (TextView) convertView.findViewById(R.id.lookRebateTv);
			AppUtils.setFonts(context, holder.rebateTv);
			AppUtils.setFonts(context, holder.lookRebateTv);
			AppUtils.setFonts(context, holder.shoppingNameTv);
			AppUtils.setFonts(context, holder.DetailTv);
			AppUtils.setFonts(context, holder.priceTv);
			AppUtils.setFonts(context, holder.numTv);
			holder.imageView = (ImageView) convertView.findViewById(R.id.order_img);
			holder.lineImg = (ImageView) convertView.findViewById(R.id.lineImg);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		if (type == 0) {
			holder.lookRebateTv.setVisibility(View.GONE);
		} else if (type == 1) {
			holder.rebateTv.setVisibility(View.GONE);
		}
		// Only the last row hides its divider. Other rows set it visible again because a recycled
		// view may have been the last row before; with 3 items, only position 2 hides lineImg.
		if (position == this.orderFormDetailBeans.size() - 1) {
			holder.lineImg.setVisibility(View.GONE);
		} else {

			holder.lineImg.setVisibility(View.VISIBLE);
		}
		holder.shoppingNameTv.setText(bean.getName());
		// Size and colour count as absent when empty or null. Both absent gives blank text; size
		// "M" alone gives "尺寸：M"; both present put size and colour on two lines; colour alone
		// gives only the colour line.
		if (("".equals(bean.getSize()) || bean.getSize() == null) && ("".equals(bean.getColor()) || bean.getColor() == null)) {
			holder.DetailTv.setText("");
		} else if (!("".equals(bean.getSize()) || bean.getSize() == null)) {
			if (("".equals(bean.getColor()) || bean.getColor() == null)) {
				holder.DetailTv.setText("尺寸：" + bean.getSize());
			} else {

				holder.DetailTv.setText("尺寸：" + bean.getSize() + "\n" + "颜色：" + bean.getColor());
			}
		} else {

			holder.DetailTv.setText("颜色：" + bean.getColor());
		}
		holder.priceTv.setText("￥" + bean.getGoodsPrice());
		holder.numTv.setText("x" + bean.getOrder_quantity());
		// The picture address is kept in the ImageView tag, so a recycled row already showing the
		// same address is not loaded again; otherwise the tag is updated and the image loader
		// fetches it with load1 as placeholder.
		if (!AppUtils.pictureIsExist(bean.getPic()).equals(holder.imageView.getTag())) {
			holder.imageView.setTag(AppUtils.pictureIsExist(bean.getPic()));
			ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getPic()), holder.imageView,
					ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}
		// Listeners are set on every bind so that a recycled row's buttons act on the bean now
		// shown, not the one it showed before.
		holder.rebateTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WriteRebateActivity.class);
				List<OrderFormDetailBean> orderFormDetailBeans = new ArrayList<OrderFormDetailBean>();
				// The flag is set on the same bean object the adapter holds, so the change is also
				// seen through this adapter's list.
				bean.setFlag("2");
				orderFormDetailBeans.add(bean);
				Bundle bundle = new Bundle();
				// The cast holds because ArrayList implements Serializable.
				bundle.putSerializable("orderFormDetailBeanSelect", (Serializable) orderFormDetailBeans);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		holder.lookRebateTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LookRebateYActivity.class);
				// Double.parseDouble throws NumberFormatException if the price is not a number,
				// and NullPointerException if it is null.
				intent.putExtra("rebateGold", Double.parseDouble(bean.getGoodsPrice()));
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
	 * appear on the next redraw.
	 */
	public void setDataChanged(List<OrderFormDetailBean> orderFormDetailBeans) {
		this.orderFormDetailBeans = orderFormDetailBeans;
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView shoppingNameTv;
		public TextView DetailTv;
		public TextView priceTv;
		public TextView numTv;
		private ImageView imageView;
		public TextView rebateTv;
		public TextView lookRebateTv;
		private ImageView lineImg;
	}
}
