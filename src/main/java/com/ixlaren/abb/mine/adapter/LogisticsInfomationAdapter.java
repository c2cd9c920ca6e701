/*
 * Fills a list of logistics entries, each showing the context text and time of one
 * LogisticsDateBean, using two row layouts: position 0 uses one and every other position uses the
 * other. getViewTypeCount and getItemViewType let the widget recycle a row only into a position of
 * the same type, so getView can cast the recycled tag to the matching holder class. The two holder
 * fields are shared between calls: getView first sets the one for the current type, then fills it.
 * setDataChanged replaces the list and triggers a redraw.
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
import com.ixlaren.abb.mine.bean.LogisticsDateBean;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfomationAdapter extends BaseAdapter {
	private Context context;
	private List<LogisticsDateBean> logisticsDateBeans;
	/**
	 * Must match the number of distinct values getItemViewType returns, here 0 and 1, because the
	 * widget uses each type as an index below this count.
	 */
	private final int VIEW_TYPE = 2;
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
	/**
	 * Fields rather than locals; the fill step at the end of getView reads whichever one the
	 * earlier switch assigned for this row's type, so both switches must cover the same types.
	 */
	ViewHolder viewHolder;
	ViewHolder1  viewHolder1;

	public LogisticsInfomationAdapter(Context context) {
		this.context = context;
		logisticsDateBeans = new ArrayList<LogisticsDateBean>();
	}

	@Override
	public int getCount() {
		return logisticsDateBeans.size();
	}
	// The first (latest) entry uses its own layout
	@Override
	public int getItemViewType(int position) {
        return position == 0? TYPE_1:TYPE_2 ;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}
	@Override
	public Object getItem(int position) {
		return logisticsDateBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogisticsDateBean logisticsDateBean=logisticsDateBeans.get(position);
		// The type is computed once and drives all three switches, so the holder assigned and the
		// holder filled always belong to the same layout.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_logistics_item, null);
				viewHolder = new ViewHolder();
				viewHolder.informationTv=(TextView) convertView.findViewById(R.id.informationTv);
				viewHolder.timeTv=(TextView) convertView.findViewById(R.id.timeTv);
				
				AppUtils.setFonts(context, viewHolder.informationTv);
				AppUtils.setFonts(context, viewHolder.timeTv);

				convertView.setTag(viewHolder);				
				
				break;
			case TYPE_2:
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_logistics_else_item, null);
				viewHolder1 = new ViewHolder1();
				viewHolder1.informationTv = (TextView) convertView.findViewById(R.id.informationTv);
				viewHolder1.timeTv = (TextView) convertView.findViewById(R.id.timeTv);

				AppUtils.setFonts(context, viewHolder1.informationTv);
				AppUtils.setFonts(context, viewHolder1.timeTv);

				convertView.setTag(viewHolder1);
				break;
			}
		} else {
			// A recycled row was created for the same type, so its tag holds the holder class
			// built for that type in the inflate branch.
			switch (type){
				case TYPE_1:
					viewHolder = (ViewHolder)convertView.getTag();
					break;
				case TYPE_2:
					viewHolder1 = (ViewHolder1)convertView.getTag();
					break;
			}
		}	
		// Both layouts use the same two view ids and get the same two bean values; only the
		// inflated layout differs.
		switch (type){
			case TYPE_1:
				viewHolder.informationTv.setText(logisticsDateBean.getContext());
				viewHolder.timeTv.setText(logisticsDateBean.getTime());
				break;
			case TYPE_2:
				viewHolder1.informationTv.setText(logisticsDateBean.getContext());
				viewHolder1.timeTv.setText(logisticsDateBean.getTime());
		}
		
		return convertView;
	}

	private class ViewHolder {
		public TextView informationTv;
		public TextView timeTv;
	}

	private class ViewHolder1{
		public TextView informationTv;
		public TextView timeTv;
	}
	/**
	 * Replaces the list reference without copying it and redraws; the item at index 0 of the new
	 * list is the one shown with the first layout.
	 */
	public void setDataChanged(List<LogisticsDateBean> logisticsDateBeans){
		this.logisticsDateBeans=logisticsDateBeans;
		this.notifyDataSetChanged();
	}

}
