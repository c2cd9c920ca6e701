/*
 * Shows one row per store on an order screen: the store name, that store's goods in a nested list
 * fed by ShoppingCartOrderAdapter, the shipping fee, a subtotal with any chosen coupon taken off,
 * a coupon selector and an editable remark. getView reuses row views through a ViewHolder kept in
 * the view tag. The remark field's single TextWatcher uses a position tag to write edits back into
 * the bean for that row. Tapping the coupon row makes the hosting OrderAllActivity start
 * SelectCouponsActivity for a result. setDataChanged swaps in a new list and refreshes the rows.
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.shopping.activity.OrderAllActivity;
import com.ixlaren.abb.shopping.activity.SelectCouponsActivity;
import com.ixlaren.abb.shopping.bean.ShoppingCartListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartStoreOrderAdapter extends BaseAdapter {
	private Context context;
	private List<ShoppingCartListBean> shoppingCartListBeans;
	/**
	 * Formats amounts with at least one integer digit and exactly one decimal, e.g. 98.54 becomes
	 * "98.5" and 30 becomes "30.0".
	 */
	private DecimalFormat df = new DecimalFormat("######0.0");

	public ShoppingCartStoreOrderAdapter(Context context) {
		this.context = context;
		shoppingCartListBeans = new ArrayList<ShoppingCartListBean>();
	}

	@Override
	public int getCount() {
		return shoppingCartListBeans.size();
	}

	/**
	 * Returns the position, not the bean.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		final ViewHolder viewHolder;
		final ShoppingCartListBean bean = shoppingCartListBeans.get(position);
		// Total quantity across the store's cart lines, shown in the subtotal text.
		int shoppingNumber = 0;
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.activity_storeorderdetail_item, null);
			viewHolder = new ViewHolder();
			viewHolder.measuredListView = (MeasuredListView) contentView
					.findViewById(R.id.shoppingList);
			viewHolder.shoppingNameTv = (TextView) contentView
					.findViewById(R.id.shoppingNameTv);
			viewHolder.frieghtTv = (TextView) contentView
					.findViewById(R.id.frieghtTv);
			viewHolder.frieghtTagTv = (TextView) contentView
					.findViewById(R.id.frieghtTagTv);
			viewHolder.priceTv = (TextView) contentView
					.findViewById(R.id.priceTv);
			viewHolder.couponsTagTv = (TextView) contentView
					.findViewById(R.id.couponsTagTv);
			viewHolder.couponsTv = (TextView) contentView
					.findViewById(R.id.couponsTv);
			viewHolder.couponsRel = (RelativeLayout) contentView
					.findViewById(R.id.couponsRel);
			viewHolder.remarkEt = (EditText) contentView
					.findViewById(R.id.remarkEt);
			AppUtils.setFonts(context, viewHolder.shoppingNameTv);
			AppUtils.setFonts(context, viewHolder.frieghtTagTv);
			AppUtils.setFonts(context, viewHolder.frieghtTv);
			AppUtils.setFonts(context, viewHolder.priceTv);
			AppUtils.setFonts(context, viewHolder.couponsTagTv);
			AppUtils.setFonts(context, viewHolder.couponsTv);
			AppUtils.setFonts(context, viewHolder.remarkEt);
			viewHolder.localImg = (ImageView) contentView
					.findViewById(R.id.localImg);
			contentView.setTag(viewHolder);
		// Added only when the row view is first inflated, so a recycled view keeps this one
		// watcher; it reads the position tag when text changes, so it always updates the row that
		// currently owns the view.
		viewHolder.remarkEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The tag is the Integer set during binding; a non-numeric goodsNum elsewhere or a
				// missing tag would throw here.
				int currentPosition = (Integer) viewHolder.remarkEt.getTag();
				shoppingCartListBeans.get(currentPosition).setRemark(
						s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// Must come before setText, because setText fires onTextChanged; with the order swapped,
		// the previous row's bean would receive this row's remark.
		viewHolder.remarkEt.setTag(position);
		viewHolder.remarkEt.setText(bean.getRemark());
		for (int i = 0; i < bean.getCartList().size(); i++) {
			// Each goodsNum is parsed as an int; a non-numeric value throws NumberFormatException.
			shoppingNumber += Integer.parseInt(bean.getCartList().get(i)
					.getGoodsNum());
		}
		// A freight of "0" is shown as free shipping, and adding 0 leaves the total unchanged:
		// total "98.5" with no coupon gives "￥98.5".
		if ("0".equals(bean.getFrieght())) {
			viewHolder.frieghtTv.setText(AppUtils.setTextStyle14(context, "快递："
					+ "", "免邮"));
			// An empty or null voucher id means no coupon is chosen; the "".equals check comes
			// first because it is null-safe.
			if ("".equals(bean.getMyCouponsBean().getVoucherId())
					|| bean.getMyCouponsBean().getVoucherId() == null) {
				viewHolder.priceTv.setText(AppUtils.setTextStyle14(context, "共"
						+ shoppingNumber + "件商品   " + "小计：", "￥"
						+ df.format(
								Double.parseDouble(bean.getTotalPrice())
										+ Double.parseDouble(bean.getFrieght())
										)));
			} else {
				viewHolder.priceTv.setText(AppUtils.setTextStyle14(context, "共"
						+ shoppingNumber + "件商品   " + "小计：", "￥"
						+ df.format(
								Double.parseDouble(bean.getTotalPrice())
										+ Double.parseDouble(bean.getFrieght())
										- Double.parseDouble(bean
												.getMyCouponsBean()
												.getVoucherTPrice()))));
			}
		} else if (!"".equals(bean.getFrieght()) && bean.getFrieght() != null) {
			// A non-empty freight is shown as a price and added to the subtotal; total 100,
			// freight 8 and a 10 coupon give "￥98.0".
			viewHolder.frieghtTv.setText(AppUtils.setTextStyle14(context, "快递："
					+ "", "￥" + bean.getFrieght()));
			if ("".equals(bean.getMyCouponsBean().getVoucherId())
					|| bean.getMyCouponsBean().getVoucherId() == null) {
				viewHolder.priceTv.setText(AppUtils.setTextStyle14(context, "共"
						+ shoppingNumber + "件商品   " + "小计：", "￥"
						+ df.format(
								Double.parseDouble(bean.getTotalPrice())
										+ Double.parseDouble(bean.getFrieght())
										)));
			} else {
				viewHolder.priceTv.setText(AppUtils.setTextStyle14(context, "共"
						+ shoppingNumber + "件商品   " + "小计：", "￥"
						+ df.format(
								Double.parseDouble(bean.getTotalPrice())
										+ Double.parseDouble(bean.getFrieght())
										- Double.parseDouble(bean
												.getMyCouponsBean()
												.getVoucherTPrice()))));
			}

		} else {
			// Freight is empty or null, so a pending label is shown and freight is left out of the
			// subtotal.
			viewHolder.frieghtTv.setText(AppUtils.setTextStyle14(context, "快递："
					+ "", "正在获取"));
			if ("".equals(bean.getMyCouponsBean().getVoucherId())
					|| bean.getMyCouponsBean().getVoucherId() == null) {
				viewHolder.priceTv.setText(AppUtils.setTextStyle14(context, "共"
						+ shoppingNumber + "件商品   " + "小计：", "￥"
						+ df.format(Double.parseDouble(bean.getTotalPrice()))));
			} else {
				viewHolder.priceTv.setText(AppUtils.setTextStyle14(context, "共"
						+ shoppingNumber + "件商品   " + "小计：", "￥"
						+ df.format(Double.parseDouble(bean.getTotalPrice())
								- Double.parseDouble(bean.getMyCouponsBean()
										.getVoucherTPrice()))));
			}

		}
		// The coupon row is active only when the coupon count is present and not "0".
		if (!"".equals(bean.getCouponsNumber())
				&& bean.getCouponsNumber() != null
				&& !"0".equals(bean.getCouponsNumber())) {
			if ("".equals(bean.getMyCouponsBean().getVoucherId())
					|| bean.getMyCouponsBean().getVoucherId() == null) {
				viewHolder.couponsTv.setText(bean.getCouponsNumber() + "张优惠券可使用");
			} else {
				// A shop limit of "0" shows fixed text with the coupon value; any other value
				// shows the coupon's shop name with the value.
				if ("0".equals(bean.getMyCouponsBean().getVoucherTShopidLimit())) {
					viewHolder.couponsTv.setText("全场使用 ￥"
							+ bean.getMyCouponsBean().getVoucherTPrice());
				} else {
					viewHolder.couponsTv.setText(bean.getMyCouponsBean()
							.getCshopName()
							+ " ￥"
							+ bean.getMyCouponsBean().getVoucherTPrice());
				}

			}
			viewHolder.couponsTv
					.setBackgroundResource(R.drawable.corner_red3);
			// The listener is set on every bind so it captures this row's bean and position, not
			// those of the row that last used the view.
			viewHolder.couponsRel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							SelectCouponsActivity.class);
					intent.putExtra("shopId", bean.getStoreId());
					intent.putExtra("fromFlag", bean.getFromFlag());
					intent.putExtra("myCouponsBean", bean.getMyCouponsBean()
							);
					// The limit passed on is the goods total alone, without freight or the current
					// coupon.
					intent.putExtra("limitPrice", df.format(Double
							.parseDouble(bean.getTotalPrice())));
					// The context must be an OrderAllActivity, or the cast throws
					// ClassCastException.
					intent.putExtra("position", position);
					((OrderAllActivity) context).startActivityForResult(intent, 0);
				}
			});
		} else {
			viewHolder.couponsTv.setText("无优惠券可使用");
			viewHolder.couponsTv
					.setBackgroundResource(R.drawable.corner_gray1);
			// Clears any listener left by a previous row that had coupons.
			viewHolder.couponsRel.setOnClickListener(null);

		}
		// Only a fromFlag of "1" shows localImg.
		if ("1".equals(bean.getFromFlag())) {
			viewHolder.localImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.localImg.setVisibility(View.GONE);
		}
		viewHolder.shoppingNameTv.setText(bean.getStoreName());
		// A new nested adapter is built on every bind and filled with this store's cart list.
		ShoppingCartOrderAdapter adapter = new ShoppingCartOrderAdapter(context);
		viewHolder.measuredListView.setAdapter(adapter);
		adapter.setDataChanged(bean.getCartList());
		return contentView;
	}

	/**
	 * Keeps the given list itself rather than a copy, so the remark watcher writes straight into
	 * the caller's beans; a null list would make getCount throw.
	 */
	public void setDataChanged(List<ShoppingCartListBean> shoppingCartListBeans) {
		this.shoppingCartListBeans = shoppingCartListBeans;
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder {
		public MeasuredListView measuredListView;
		public TextView shoppingNameTv;
		public TextView frieghtTv;
		public TextView frieghtTagTv;
		public TextView couponsTv;
		public TextView couponsTagTv;
		public TextView priceTv;
		public RelativeLayout couponsRel;
		public EditText remarkEt;
		public ImageView localImg;
	}
}
