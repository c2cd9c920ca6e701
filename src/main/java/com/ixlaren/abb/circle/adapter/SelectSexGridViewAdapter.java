/*
 * Single-choice grid of CategoryListBean names. The chosen index is held in location rather than
 * in the beans. setPostion stores the index and redraws, and getView then paints that cell with a
 * blue background and white text and every other cell white with black text. location starts at
 * -1, so no cell is highlighted until setPostion is called.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.login.bean.CategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class SelectSexGridViewAdapter extends BaseAdapter{
	private Context _context;
	private List<CategoryListBean> categoryListBeans;
	/**
	 * -1 matches no position, which means nothing is selected.
	 */
	private int location = -1;
	
	public SelectSexGridViewAdapter(Context context) {
		this._context = context;
		this.categoryListBeans = new ArrayList<CategoryListBean>();
	}
	
	@Override
	public int getCount() {
		return categoryListBeans.size();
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		final CategoryListBean bean = categoryListBeans.get(position);
		final ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.activity_gridviewselect_item, null);
			holder = new ViewHolder();
			holder.selectTv = (TextView) convertView.findViewById(R.id.select_tv);
			AppUtils.setFonts(_context, holder.selectTv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Background and text colour are set in both branches, so a recycled cell never keeps the
		// look of the row it last showed.
		if(position==location){
			holder.selectTv.setBackgroundResource(R.drawable.select_blue);
			holder.selectTv.setTextColor(Color.WHITE);
		}else {
			holder.selectTv.setBackgroundResource(R.drawable.select_white);
			holder.selectTv.setTextColor(Color.BLACK);
		}
		
		holder.selectTv.setText(bean.getName());
		return convertView;
	}

	/**
	 * location is kept when the list is replaced, so the old index now points into the new list.
	 * For example, with location set to 1, the new list's second item is highlighted.
	 */
	public void setDataChanged(List<CategoryListBean> list) {
		this.categoryListBeans=list;
		notifyDataSetChanged();
	}

	public void setPostion(int pos) {
		this.location =pos;
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		public TextView  selectTv;
	}

}
