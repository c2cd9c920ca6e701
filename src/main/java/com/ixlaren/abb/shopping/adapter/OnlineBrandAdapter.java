/*
 * Binds brand groups to list rows, each row showing a first-letter heading above a nested list of
 * that letter's brands. Each newly inflated row creates one OnlineBrandListAdapter and stores it
 * as the nested list's tag. A recycled row reuses that adapter and only receives the new group's
 * brand list. setDataChanged replaces the groups and redraws the outer list.
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.shopping.bean.OnlineBrandListBean;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class OnlineBrandAdapter extends BaseAdapter {
	private Context _context;
	private List<OnlineBrandListBean>  searchBeans;
	public OnlineBrandAdapter(Context context) {
		_context = context;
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder  holder;
		final OnlineBrandListBean bean = searchBeans.get(position);
		if (view == null) {
			view = LayoutInflater.from(_context).inflate(R.layout.activity_category_item, null);
			holder = new ViewHolder();
			
			holder.sortTv = (TextView) view.findViewById(R.id.sortTv);
			AppUtils.setFonts(_context, holder.sortTv);
			
			holder.onlineBrandList = (MeasuredListView)view.findViewById(R.id.onlineBrandList);
			// This Universal Image Loader listener pauses image loading while the nested list
			// flings, but not during an ordinary scroll.
			holder.onlineBrandList.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(), false, true));
			OnlineBrandListAdapter  onlineBrandListAdapter = new OnlineBrandListAdapter(_context);
			// Keeping the nested adapter in the list's tag lets each bind reach it again without
			// allocating a new adapter for a recycled row.
			holder.onlineBrandList.setTag(onlineBrandListAdapter);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		// The adapter is set again and then fed this group's brands, so the nested list shows this
		// row's group instead of the group the recycled view held last.
		final OnlineBrandListAdapter  onlineBrandListAdapter = (OnlineBrandListAdapter)holder.onlineBrandList.getTag();
		holder.onlineBrandList.setAdapter(onlineBrandListAdapter);
		onlineBrandListAdapter.setDataChanged(bean.getBrandList());
		
		holder.sortTv.setText(bean.getFirstLetter());
		
		return view;
	}
	
	private class ViewHolder {
		public  TextView sortTv;
		public  MeasuredListView onlineBrandList;
	}
	
	// 刷新数据
	public void setDataChanged(List<OnlineBrandListBean>searchBeans) {
		this.searchBeans = searchBeans;
		notifyDataSetChanged();
	}
}
