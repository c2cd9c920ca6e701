/*
 * Backs a one-column pick list of MyAreaBean items, showing each item's areaName in a styled
 * TextView. The list starts empty and is replaced as a whole by setDataChanged. getItem returns
 * the bean itself, so a click handler can read its id as well as its name.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.mine.bean.MyAreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表（省市区、原因、快递公司），getItem 返回 MyAreaBean
 */
public class BuildAddressAdapter extends BaseAdapter {

	private Context context;
	private List<MyAreaBean> myAreaBeans;

	public BuildAddressAdapter(Context context) {
		this.context = context;
		// The list starts empty, so getCount returns 0 until setDataChanged supplies data.
		myAreaBeans = new ArrayList<MyAreaBean>();
	}

	@Override
	public int getCount() {
		return myAreaBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return myAreaBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView itemText;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_address_item, null);
			itemText = (TextView) convertView.findViewById(R.id.item_text);
			AppUtils.setFonts(context, itemText);
			// The TextView is stored as the tag, so recycled rows skip both findViewById and the
			// font setup.
			convertView.setTag(itemText);
		} else {
			itemText = (TextView) convertView.getTag();
		}
		itemText.setText(myAreaBeans.get(position).getAreaName());
		return convertView;
	}

	public void setDataChanged(List<MyAreaBean> myAreaBeans) {
		// The caller's list is kept by reference, not copied, so the caller's later edits to it
		// appear on the next redraw.
		this.myAreaBeans = myAreaBeans;
		this.notifyDataSetChanged();
	}
}
