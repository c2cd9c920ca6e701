/*
 * Binds the user's coupons to list rows for choosing a coupon. Each row shows the amount, the
 * title, the minimum spend needed and the valid period. Its background and check mark are chosen
 * from the coupon's voucher state and user status strings. The list starts empty; setDataChanged
 * swaps in the caller's list and redraws. Row views are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.mine.bean.MyCouponsBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponsAdapter extends BaseAdapter {
	private Context context;
	private List<MyCouponsBean> myCouponsBeans;

	public SelectCouponsAdapter(Context context) {
		this.context = context;
		myCouponsBeans = new ArrayList<MyCouponsBean>();
	}

	@Override
	public int getCount() {
		return myCouponsBeans.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		final MyCouponsBean bean = myCouponsBeans.get(position);
		// Child lookups and font setup run only when a row is inflated; recycled rows reuse the
		// cached holder.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.fragment_coupons_item, null);
			holder = new ViewHolder();

			holder.priceTagTv = (TextView) view.findViewById(R.id.priceTagTv);
			holder.priceTv = (TextView) view.findViewById(R.id.priceTv);
			holder.storeNameTv = (TextView) view.findViewById(R.id.storeNameTv);
			holder.reduceTv = (TextView) view.findViewById(R.id.reduceTv);
			holder.timeTv = (TextView) view.findViewById(R.id.timeTv);
			holder.linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
			holder.relative = (RelativeLayout)view.findViewById(R.id.relative);
			holder.selectImg = (ImageView) view.findViewById(R.id.selectImg);

			AppUtils.setFonts(context, holder.priceTagTv);
			AppUtils.setFonts(context, holder.priceTv);
			AppUtils.setFonts(context, holder.storeNameTv);
			AppUtils.setFonts(context, holder.reduceTv);
			AppUtils.setFonts(context, holder.timeTv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Only the last position gets padding of AppUtils.dip2px(context, 10) on all four sides of
		// the relative layout.
		if(position==myCouponsBeans.size()-1){
			holder.relative.setPadding(AppUtils.dip2px(context, 10), 
					AppUtils.dip2px(context, 10), 
					AppUtils.dip2px(context, 10), 
					AppUtils.dip2px(context, 10));
		}

		holder.priceTv.setText(bean.getVoucherTPrice());
		holder.storeNameTv.setText(bean.getVoucherTitle());
		
		if ("1".equals(bean.getVoucherState())) {// 未过期
			holder.linearlayout.setBackgroundResource(R.drawable.coupons_bg_p);
		} else if ("2".equals(bean.getVoucherState())) {// 已过期
			holder.linearlayout.setBackgroundResource(R.drawable.coupons_bg_n);
		} else if ("3".equals(bean.getVoucherState())) {// 已使用
			holder.linearlayout.setBackgroundResource(R.drawable.coupons_bg_n);
		}

		// This chain runs after the voucher state chain and sets the background again. Status "1"
		// shows the check image with coupons_bg_p, "2" hides it with coupons_bg_n, and any other
		// value hides it with coupons_bg_p.
		if ("1".equals(bean.getUserStatus())) {//使用
			holder.selectImg.setVisibility(View.VISIBLE);
			holder.linearlayout.setBackgroundResource(R.drawable.coupons_bg_p);
		} else if ("2".equals(bean.getUserStatus())) {//不使用
			holder.selectImg.setVisibility(View.GONE);
			holder.linearlayout.setBackgroundResource(R.drawable.coupons_bg_n);
		} 
		else {
			holder.selectImg.setVisibility(View.GONE);
			holder.linearlayout.setBackgroundResource(R.drawable.coupons_bg_p);
		}

		// "0", the empty string and null all count as no minimum spend. The equals calls are made
		// on the literals, so a null limit reaches the null test without throwing. Any other
		// value, for example "100", shows 满100可使用.
		if ("0".equals(bean.getVoucherTPriceLimit())||"".equals(bean.getVoucherTPriceLimit())||bean.getVoucherTPriceLimit()==null) {
			holder.reduceTv.setText("无限制");
		} else {
			holder.reduceTv.setText("满" + bean.getVoucherTPriceLimit()+ "可使用");
		}

		// The start and end dates are shown exactly as received, joined by a tilde, with no
		// formatting.
		holder.timeTv.setText(bean.getVoucherTStartDate() + "~"+ bean.getVoucherTEndDate());

		return view;
	}

	private class ViewHolder {
		public TextView priceTagTv,priceTv,storeNameTv,reduceTv, timeTv;
		public ImageView selectImg;
		public LinearLayout linearlayout;
		public RelativeLayout relative;
	}

	// 刷新数据
	public void setDataChanged(List<MyCouponsBean> myCouponsBeans) {
		// The adapter now reads the caller's list object, and every row is redrawn from it.
		this.myCouponsBeans = myCouponsBeans;
		notifyDataSetChanged();
	}
}
