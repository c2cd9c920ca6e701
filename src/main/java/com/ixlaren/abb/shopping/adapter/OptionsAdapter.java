/*
 * Fills a drop-down of filter choices with category names. It does not act on a tap itself: it
 * sends a Message with what = 1 and the tapped index under "selIndex" to the Handler supplied by
 * the owner. The owner then looks the choice up in its own list at that index.
 */
package com.ixlaren.abb.shopping.adapter;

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
import com.ixlaren.abb.login.bean.CategoryListBean;

import java.util.List;

/**筛选下拉框*/
public class OptionsAdapter extends BaseAdapter {
	private Context _context;
	private Handler handler;
	/**
	 * Kept by reference; the owner's list and this adapter must stay in the same order for
	 * "selIndex" to point at the right entry.
	 */
	private List<CategoryListBean> categoryListBeans;

	public OptionsAdapter(Context context, Handler handler,
			List<CategoryListBean> categoryListBeans) {
		this._context = context;
		this.handler = handler;
		this.categoryListBeans = categoryListBeans;
	}

	@Override
	public int getCount() {
		return categoryListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the category, matching what the Handler receives.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(R.layout.option_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.item_text);
			AppUtils.setFonts(_context, holder.textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(categoryListBeans.get(position).getName());
		// Rebound on each getView, so a recycled row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 通知选中项
				Message msg = new Message();
				// The receiving Handler checks for code 1 to know that this is a selection.
				msg.what = 1;
				Bundle data = new Bundle();
				// For example, tapping the third row sends selIndex 2.
				data.putInt("selIndex", position);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView textView;
	}
}
