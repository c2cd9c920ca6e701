/*
 * Lists brand groups, one row per OnlineBrandListBean, with each row showing the group's first
 * letter above a nested MeasuredListView of its brands. Every getView builds a new
 * HomeOnlineBrandListAdapter for the nested list, handing it handlerlist and the row position.
 * Messages from those inner adapters are relayed through handlerlist to the Handler passed into
 * the constructor.
 */
package com.ixlaren.abb.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.shopping.bean.OnlineBrandListBean;

import java.util.ArrayList;
import java.util.List;

public class HomeOnlineBrandAdapter extends BaseAdapter {

	private List<OnlineBrandListBean> searchBeans;
	private Context _context;
	private Handler handler;

	public HomeOnlineBrandAdapter(Context context, Handler _handler) {
		_context = context;
		handler = _handler;
		searchBeans = new ArrayList<OnlineBrandListBean>();
	}

	@Override
	public int getCount() {
		return searchBeans.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final int location = position;
		ViewHolder holder = null;
		OnlineBrandListBean bean = searchBeans.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.activity_category_item, null);
			holder = new ViewHolder();
			holder.sortTv = (TextView) convertView.findViewById(R.id.sortTv);
			AppUtils.setFonts(_context,holder.sortTv);
			holder.onlineBrandList = (MeasuredListView) convertView
					.findViewById(R.id.onlineBrandList);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new inner adapter is created on every bind, recycled rows included, so the nested list
		// always reflects this row's brands and position.
		HomeOnlineBrandListAdapter homeOnlineBrandListAdapter = new HomeOnlineBrandListAdapter(_context,handlerlist,location);
		holder.onlineBrandList.setAdapter(homeOnlineBrandListAdapter);
		homeOnlineBrandListAdapter.setDataChanged(bean.getBrandList());
		holder.sortTv.setText(bean.getFirstLetter());
		return convertView;
	}
	
	 /**
	  * As a field initializer it runs before the constructor body, so it exists before any
	  * getView; Handler(Callback) binds to the looper of the thread that creates the adapter.
	  */
	 private Handler handlerlist = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// For what == 1, a new what == 1 message carrying the received bundle is sent to
				// the outer handler, and other codes are ignored. Returning false lets the
				// Handler's own handleMessage run as well.
				case 1:
					Bundle data = msg.getData();
					Message msg1 = new Message();
					Bundle data1 = new Bundle();
					data1.putInt("selIndex", data.getInt("selIndex"));
					msg1.setData(data);
					msg1.what=1;//消息标识
					handler.sendMessage(msg1);
					break;
				default:
					break;
				}
				return false;
			}
		});
	/**
	 * Swaps in the caller's list and redraws; a null list would make getCount throw.
	 */
	public void setDataChanged(List<OnlineBrandListBean> _searchBeans) {
		this.searchBeans = _searchBeans;
		notifyDataSetChanged();
	}

	private class ViewHolder {

		public TextView sortTv;
		public MeasuredListView onlineBrandList;

	}
}
