/*
 * Binds size options to grid cells. One cell, chosen through setPostion, is drawn as selected;
 * every other cell is styled by the option's isNum flag. The selected index lives in location and
 * is checked against each position on every redraw. setDataChanged swaps in the caller's list of
 * options and redraws.
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.shopping.bean.ShoppingDetailColorBean;

import java.util.ArrayList;
import java.util.List;

public class SelectSizeGridViewAdapter extends BaseAdapter {
	private Context _context;
	private List<ShoppingDetailColorBean>  shoppingDetailColorBeans;
	/**
	 * Positions start at 0, so -1 means no size is selected yet.
	 */
	private int location = -1;
	public SelectSizeGridViewAdapter(Context context) {
		_context = context;
		shoppingDetailColorBeans = new ArrayList<ShoppingDetailColorBean>();
	}
	
	
	@Override
	public int getCount() {
		return shoppingDetailColorBeans.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder  holder;
		ShoppingDetailColorBean bean = shoppingDetailColorBeans.get(position);
		if (view == null) {
			view = LayoutInflater.from(_context).inflate(R.layout.activity_gridviewselectsize_item, null);
			holder = new ViewHolder();
			holder.selectTv = (TextView) view.findViewById(R.id.select_tv);
			
			AppUtils.setFonts(_context, holder.selectTv);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		// A matching position always gets the red background and white text, without checking
		// isNum.
		if (position == location) {
			holder.selectTv.setBackgroundResource(R.drawable.corners_bg_select_red);
			holder.selectTv.setTextColor(Color.WHITE);
		}else{
			// For unselected cells, "1" makes the cell clickable with light grey text and "0"
			// makes it unclickable with black text, both on the white background.
			if("1".equals(bean.getIsNum())){
				holder.selectTv.setClickable(true);
				holder.selectTv.setBackgroundResource(R.drawable.corners_bg_select_white);
				holder.selectTv.setTextColor(Color.parseColor("#E8E8E8"));
			}else if("0".equals(bean.getIsNum())){
				holder.selectTv.setClickable(false);
				holder.selectTv.setBackgroundResource(R.drawable.corners_bg_select_white);
				holder.selectTv.setTextColor(Color.BLACK);
			}
		}
		
		holder.selectTv.setText(bean.getName());
		
		return view;
	}
	
	private class ViewHolder {
		public  TextView selectTv;
	}
	
	// 刷新数据
	public void setDataChanged(List<ShoppingDetailColorBean>shoppingDetailColorBeans) {
		this.shoppingDetailColorBeans = shoppingDetailColorBeans;
		notifyDataSetChanged();
	}
	
	/**
	 * The grid redraws as a whole, so only the new index is highlighted. For example, after
	 * setPostion(0) the first cell is red; passing -1 leaves no cell red.
	 */
	public void setPostion(int location){
		this.location = location;
		notifyDataSetChanged();
	}
}
