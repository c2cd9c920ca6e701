/*
 * Shows search-history entries as rows of names. Tapping a row opens ShoppingSearchResultActivity
 * with that row's name as the "name" extra. The list starts empty and is replaced as a whole by
 * setDataChanged, which also triggers a redraw. getView reuses recycled rows through a ViewHolder
 * kept in each row's tag.
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.shopping.activity.ShoppingSearchResultActivity;
import com.ixlaren.abb.shopping.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**搜索记录*/
public class SearchAdapter extends BaseAdapter {
	private Context _context;
	private List<SearchBean> searchBeans;

	public SearchAdapter(Context context) {
		_context = context;
		searchBeans = new ArrayList<SearchBean>();
	}

	@Override
	public int getCount() {
		return searchBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SearchBean, so getItem hands back an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Final so that the click listener below captures this position's entry.
		final SearchBean bean = searchBeans.get(position);
		if (view == null) {
			view = LayoutInflater.from(_context).inflate(R.layout.activity_search_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
			// Fonts are applied only when a row is first inflated, and recycled rows keep them.
			AppUtils.setFonts(_context, holder.nameTv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.nameTv.setText(bean.getName());
		// A new listener is set on every bind and replaces the old one, so a recycled row always
		// searches for its current entry.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 按名称搜索
				Intent intent = new Intent(_context, ShoppingSearchResultActivity.class);
				intent.putExtra("name", bean.getName());
				_context.startActivity(intent);
			}
		});
		return view;
	}

	private class ViewHolder {
		public TextView nameTv;
	}

	// 刷新数据
	public void setDataChanged(List<SearchBean> searchBeans) {
		// Keeps the caller's list by reference. It must not be null, because getCount calls size
		// on it.
		this.searchBeans = searchBeans;
		notifyDataSetChanged();
	}
}
