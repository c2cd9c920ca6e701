/*
 * Shows a list of coupons with face value, title, spending threshold and validity period. The
 * coupon's state picks the card background, and the last row gets extra padding. Each row is
 * inflated once and its views are cached in a ViewHolder kept as the tag. The list starts empty
 * and is replaced with setDataChanged, which triggers a redraw.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.mine.bean.MyCouponsBean;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsAdapter extends BaseAdapter {
	private Context context;
	private List<MyCouponsBean> myCouponsBeans;

	public MyCouponsAdapter(Context context) {
		super();
		this.context = context;
		// An empty list keeps getCount at zero before setDataChanged is called.
		myCouponsBeans = new ArrayList<MyCouponsBean>();
	}

	@Override
	public int getCount() {
		return myCouponsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the coupon; getView reads the bean from the list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyCouponsBean bean = myCouponsBeans.get(position);
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_coupons_item, null);
			holder = new ViewHolder();
			holder.priceTagTv = (TextView) convertView
					.findViewById(R.id.priceTagTv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
			holder.storeNameTv = (TextView) convertView
					.findViewById(R.id.storeNameTv);
			holder.reduceTv = (TextView) convertView.findViewById(R.id.reduceTv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			holder.linearlayout = (LinearLayout)convertView.findViewById(R.id.linearlayout);
			holder.relative = (RelativeLayout)convertView.findViewById(R.id.relative);

			AppUtils.setFonts(context, holder.priceTagTv);
			AppUtils.setFonts(context, holder.priceTv);
			AppUtils.setFonts(context, holder.storeNameTv);
			AppUtils.setFonts(context, holder.reduceTv);
			AppUtils.setFonts(context, holder.timeTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the last row gets 10dp of padding on every side, converted to pixels through dip2px
		// for the screen density; this method never sets padding on other rows.
		if (position == (myCouponsBeans.size() - 1)) {
			holder.relative.setPadding(AppUtils.dip2px(context, 10), AppUtils.dip2px(context, 10), AppUtils.dip2px(context, 10), AppUtils.dip2px(context, 10));
		} 
		holder.priceTv.setText(bean.getVoucherTPrice());
		holder.storeNameTv.setText(bean.getVoucherTitle());
		// State "1" uses coupons_bg_p, while "2", "3" and "5" share coupons_bg_n. Any other state
		// leaves the background the row already had, either from the layout or from the coupon the
		// recycled row last showed.
		if ("1".equals(bean.getVoucherState())) {
			holder.linearlayout.setBackgroundResource(R.drawable.coupons_bg_p);
		}else if ("2".equals(bean.getVoucherState())) {
			holder.linearlayout.setBackgroundResource(R.drawable.coupons_bg_n);
		}else if ("3".equals(bean.getVoucherState())) {
			holder.linearlayout.setBackgroundResource(R.drawable.coupons_bg_n);
		}else if ("5".equals(bean.getVoucherState())) {
			holder.linearlayout.setBackgroundResource(R.drawable.coupons_bg_n);
		}
		// A limit of "0", an empty string or null means there is no minimum spend. Otherwise the
		// limit is put into the text, for example "100" becomes "满100可使用".
		if ("0".equals(bean.getVoucherTPriceLimit())||"".equals(bean.getVoucherTPriceLimit())||null == bean.getVoucherTPriceLimit()) {
			holder.reduceTv.setText("无限制");
		}else {
			holder.reduceTv.setText("满"+bean.getVoucherTPriceLimit()+"可使用");
		}
		
		// Shows the start and end dates joined by "~", exactly as the bean stores them.
		holder.timeTv.setText(bean.getVoucherTStartDate()+"~"+ bean.getVoucherTEndDate());
		return convertView;
	}

	public void setDataChanged(List<MyCouponsBean> myCouponsBeans) {
		// The caller's list is kept by reference, then the list view is refreshed.
		this.myCouponsBeans = myCouponsBeans;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView priceTagTv;
		public TextView priceTv;
		public TextView storeNameTv;
		public TextView reduceTv;
		public TextView timeTv;
		public LinearLayout linearlayout;
		public RelativeLayout relative;
	}
}
