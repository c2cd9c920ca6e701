/*
 * Renders a user's saved addresses, each row showing the name, phone and joined address of one
 * MyAddressBean. A row whose isDefault is "1" gets a dark background, white text, a visible marker
 * image and a bracketed prefix before the address, and any other row gets a white background, grey
 * text and no marker. setDataChanged replaces the list and redraws, and getView reuses recycled
 * rows through a ViewHolder kept in each row's tag.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.mine.bean.MyAddressBean;

import java.util.ArrayList;
import java.util.List;

public class MyAddressListAdapter extends BaseAdapter {

	private List<MyAddressBean> myAddressBeans;
	private Context context;

	public MyAddressListAdapter(Context context) {
		this.context = context;
		myAddressBeans = new ArrayList<MyAddressBean>();
	}

	@Override
	public int getCount() {
		return myAddressBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the address bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyAddressBean myaddressbean = myAddressBeans.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_myaddress_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.mobileTv = (TextView) convertView.findViewById(R.id.mobileTv);
			holder.addressTv = (TextView) convertView
					.findViewById(R.id.addressTv);
			holder.relative = (RelativeLayout) convertView
					.findViewById(R.id.relative);
			holder.isShowImg = (ImageView) convertView
					.findViewById(R.id.isShowImg);

			// Fonts are applied once per inflated row and only to the three text cells, not to the
			// layout or the marker image.
			AppUtils.setFonts(context, holder.nameTv);
			AppUtils.setFonts(context, holder.mobileTv);
			AppUtils.setFonts(context, holder.addressTv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background, all three text colors, the marker's visibility and the
		// address text, because a recycled row may still carry the other style.
		if ("1".equals(myaddressbean.getIsDefault())) {
			holder.relative
					.setBackgroundColor(Color.parseColor("#5e6b85"));
			holder.nameTv.setTextColor(Color.parseColor("#ffffff"));
			holder.mobileTv.setTextColor(Color.parseColor("#ffffff"));
			holder.addressTv.setTextColor(Color.parseColor("#ffffff"));
			holder.isShowImg.setVisibility(View.VISIBLE);
			// The address is built by plain concatenation of province, city, area and detail with
			// no separators, so "A", "B", "C" and "D" give "AB CD" without the space, that is
			// "ABCD".
			holder.addressTv.setText("[默认]" + myaddressbean.getProvice()
					+ myaddressbean.getCity() + myaddressbean.getArea()
					+ myaddressbean.getAddress());
		} else {
			holder.relative
					.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.nameTv.setTextColor(Color.parseColor("#262626"));
			holder.mobileTv.setTextColor(Color.parseColor("#262626"));
			holder.addressTv.setTextColor(Color.parseColor("#828282"));
			holder.isShowImg.setVisibility(View.GONE);
			holder.addressTv.setText(myaddressbean.getProvice()
					+ myaddressbean.getCity() + myaddressbean.getArea()
					+ myaddressbean.getAddress());
		}
		holder.nameTv.setText(myaddressbean.getTrueName());
		holder.mobileTv.setText(myaddressbean.getMobPhone());

		return convertView;
	}

	private class ViewHolder {
		public TextView nameTv;
		public TextView addressTv;
		public TextView mobileTv;
		public RelativeLayout relative;
		public ImageView isShowImg;
	}

	/**
	 * Replaces the list reference without copying it, so later edits to the caller's list appear
	 * only when the widget next asks for rows.
	 */
	public void setDataChanged(List<MyAddressBean> myAddressBeans) {
		this.myAddressBeans = myAddressBeans;
		this.notifyDataSetChanged();
	}

}
