/*
 * Lists the brand names of one letter group and reports taps to a Handler supplied by the caller.
 * Each row click sends a message with what = 1 and a Bundle whose key "selIndex" holds
 * "groupLocation,rowPosition", so the receiver can find the brand in its grouped data. The list
 * starts empty and is replaced as a whole by setDataChanged.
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
import com.ixlaren.abb.shopping.bean.OnlineBrandBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页品牌弹窗：同一字母下的品牌列表
 */
public class HomeOnlineBrandListAdapter extends BaseAdapter {

	private List<OnlineBrandBean> onlineBrandBeans = new ArrayList<OnlineBrandBean>();
	private Context _context;
	private Handler handler;
	/**
	 * Fixed for the adapter's lifetime and written into every click message as the part before the
	 * comma.
	 */
	private int location;//字母分组位置

	public HomeOnlineBrandListAdapter(Context context, Handler _handler, int location) {
		_context = context;
		handler = _handler;
		this.location = location;
	}

	@Override
	public int getCount() {
		return onlineBrandBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return onlineBrandBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only when none is recycled. The ViewHolder is stored in the tag, so
		// findViewById and font setup happen once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.activity_homecategorylist_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			AppUtils.setFonts(_context, holder.nameTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTv.setText(onlineBrandBeans.get(position).getBrandName());
		// A new listener is attached on every bind, because a recycled row shows a different
		// position each time; the captured position is the one being bound now. For example, a tap
		// on row 5 of group 2 sends "2,5".
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//选中品牌：分组位置,品牌位置
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("selIndex", location + "," + position);
				msg.setData(data);
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then redraws the list.
	 */
	public void setDataChanged(List<OnlineBrandBean> _onlineBrandBeans) {
		this.onlineBrandBeans = _onlineBrandBeans;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView nameTv;
	}
}
