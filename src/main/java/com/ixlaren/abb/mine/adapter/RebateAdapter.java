/*
 * Lists rebate orders grouped by store: each row shows the store name above a nested list of that
 * order's goods. The type fixed at construction is handed unchanged to every row's
 * RebateShoppingAdapter, which decides what each goods item shows. setDataChanged replaces the
 * order list and redraws it.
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
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.mine.bean.OrderFormBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利商品订单列表，type 0：未返利 1：已返利
 */
public class RebateAdapter extends BaseAdapter {

	private Context context;
	private int type = 0;
	private List<OrderFormBean> orderFormBeans;

	public RebateAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
		orderFormBeans = new ArrayList<OrderFormBean>();
	}

	@Override
	public int getCount() {
		return orderFormBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the order, so a caller that needs
		// the OrderFormBean must index its own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderFormBean bean = orderFormBeans.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_rebate_item, null);
			holder = new ViewHolder();
			holder.shoppingNameTv = (TextView) convertView
					.findViewById(R.id.shoppingNameTv);
			holder.measuredListView = (MeasuredListView) convertView
					.findViewById(R.id.shoppingList);
			AppUtils.setFonts(context, holder.shoppingNameTv);
			// The holder caches the two child views, so recycled rows skip findViewById and the
			// font setup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.shoppingNameTv.setText(bean.getStoreName());
		// 每件商品带“晒单返利”或“查看返利”
		RebateShoppingAdapter rebateShoppingAdapter = new RebateShoppingAdapter(
				context, type);
		// A new goods adapter is built on every bind, including for recycled rows, so a row never
		// shows the previous order's goods.
		holder.measuredListView.setAdapter(rebateShoppingAdapter);
		rebateShoppingAdapter.setDataChanged(bean.getOrderFormDetailedList());
		return convertView;
	}

	public void setDataChanged(List<OrderFormBean> orderFormBeans) {
		// The list is kept by reference and replaces the empty one made in the constructor.
		this.orderFormBeans = orderFormBeans;
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView shoppingNameTv;
		public MeasuredListView measuredListView;
	}
}
