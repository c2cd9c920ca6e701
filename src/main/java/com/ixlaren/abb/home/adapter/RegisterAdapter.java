/*
 * Shows register history as rows of title, time and number text taken from RegisterHistoryBean,
 * reusing inflated rows through a view holder stored in each row's tag.
 */
package com.ixlaren.abb.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.home.bean.RegisterHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class RegisterAdapter extends BaseAdapter {

	private List<RegisterHistoryBean> registerHistoryBeans;
	private Context context;
	public RegisterAdapter(Context context) {
		this.context = context;
		registerHistoryBeans = new ArrayList<RegisterHistoryBean>();
	}

	@Override
	public int getCount() {
		return registerHistoryBeans.size();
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
		ViewHolder holder = null;
		RegisterHistoryBean bean = registerHistoryBeans.get(position);
		// Fonts are applied only when a row is inflated; recycled rows already carry them on their
		// holder's views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_register_item, null);
			holder = new ViewHolder();
			holder.registerTitle = (TextView)convertView.findViewById(R.id.register_title_tv);
			holder.registerTime = (TextView)convertView.findViewById(R.id.register_time_tv);
			holder.registerNumber = (TextView)convertView.findViewById(R.id.register_number_tv);
			AppUtils.setFonts(context,holder.registerTitle);
			AppUtils.setFonts(context,holder.registerTime);
			AppUtils.setFonts(context,holder.registerNumber);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts are rewritten on every bind, so a recycled row never shows an earlier
		// entry's values.
		holder.registerTitle.setText(bean.getTitle());
		holder.registerTime.setText(bean.getTime());
		holder.registerNumber.setText(bean.getNumber());
		return convertView;
	}

	/**
	 * Swaps in the caller's list and redraws; passing null would make getCount throw.
	 */
	public void setDataChanged(List<RegisterHistoryBean> _registerHistoryBeans) {
		this.registerHistoryBeans = _registerHistoryBeans;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView registerTitle;
		public TextView registerTime;
		public TextView registerNumber;
	}
}
