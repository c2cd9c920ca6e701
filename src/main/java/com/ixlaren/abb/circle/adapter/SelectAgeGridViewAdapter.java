/*
 * Shows CategoryListBean names as checkboxes whose checked state lives in each bean's flag: "1"
 * means checked, and anything else means unchecked. getView sets the checkbox from the flag and
 * installs a listener that writes the flag back and switches the text between white and black. As
 * a result, selections survive scrolling and can be read from the beans in the list passed to
 * setDataChanged.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.login.bean.CategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class SelectAgeGridViewAdapter extends BaseAdapter{
	private Context _context;
	private List<CategoryListBean> categoryListBeans;
	
	public SelectAgeGridViewAdapter(Context context) {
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
					R.layout.activity_selectage_item, null);
			holder = new ViewHolder();
			holder.selectTv = (CheckBox) convertView.findViewById(R.id.select_tv);
			AppUtils.setFontsCk(_context, holder.selectTv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The old listener must be removed before setChecked. Otherwise a recycled checkbox would
		// fire the previous row's listener and overwrite that other bean's flag with this row's
		// state.
		holder.selectTv.setOnCheckedChangeListener(null);
		// Only "1" counts as checked, so a null or "0" flag shows an unchecked box with black
		// text.
		boolean checked = "1".equals(bean.getFlag());
		holder.selectTv.setChecked(checked);
		holder.selectTv.setTextColor(checked ? Color.WHITE : Color.BLACK);
		holder.selectTv.setText(bean.getName());
		// The new listener captures this row's bean and holder, so a toggle updates only the bean
		// now bound to this cell.
		holder.selectTv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean arg1) {
				if(arg1){
					holder.selectTv.setTextColor(Color.WHITE);
					// The listener writes only "1" or "0" back to the flag, keeping it in the form
					// getView checks.
					bean.setFlag("1");
				}else {
					holder.selectTv.setTextColor(Color.BLACK);
					bean.setFlag("0");
				}
			}
		});
		return convertView;
	}

	public void setDataChanged(List<CategoryListBean> list) {
		this.categoryListBeans=list;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public CheckBox  selectTv;
	}

}
