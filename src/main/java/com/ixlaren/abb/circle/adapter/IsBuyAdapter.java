/*
 * Renders a list of IsbuyBean items as single text cells, each showing the bean's title in a fixed
 * red colour. The list starts empty and is replaced as a whole by setDataChanged, which also asks
 * the attached view to redraw. getView reuses cells through a ViewHolder kept as the view's tag,
 * so the view lookup and font setup happen once per inflated cell, not on every bind.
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
import com.ixlaren.abb.circle.bean.IsbuyBean;
import com.ixlaren.abb.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class IsBuyAdapter extends BaseAdapter{
	private Context _context;
	/**
	 * Holds the list given to setDataChanged as is, so getView reads whatever that list contains
	 * at draw time.
	 */
	private List<IsbuyBean> shoppingDetailColorBeans;
	
	public IsBuyAdapter(Context context) {
		this._context = context;
		this.shoppingDetailColorBeans = new ArrayList<IsbuyBean>();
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The hosting AdapterView asks only for positions below getCount(), so this index stays
		// inside the list.
		final IsbuyBean bean = shoppingDetailColorBeans.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.activity_gridviewselect_item, null);
			holder = new ViewHolder();
			holder.selectTv = (TextView) convertView.findViewById(R.id.select_tv);
			// The font is set only when a cell is first inflated; recycled cells keep it through
			// the holder.
			AppUtils.setFonts(_context, holder.selectTv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The colour is reapplied on every bind, so each cell shows it whether fresh or recycled.
		holder.selectTv.setTextColor(Color.parseColor("#ff6064"));
		holder.selectTv.setText(bean.getTitle());
		
		return convertView;
	}

	public void setDataChanged(List<IsbuyBean> list) {
		this.shoppingDetailColorBeans = list;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView  selectTv;
	}

}
