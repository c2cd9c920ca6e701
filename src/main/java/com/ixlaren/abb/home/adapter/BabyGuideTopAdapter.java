/*
 * Backs a list of category names in which at most one row is drawn as selected. The caller
 * supplies the data through setDataChanged and marks a row through setSelectIndex, and each call
 * triggers a redraw. getView reuses row views through a holder kept in the view's tag, then writes
 * the category's circle name and the row's selected state.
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
import com.ixlaren.abb.login.bean.CategoryListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝指导上部适配器
 * 
 */
public class BabyGuideTopAdapter extends BaseAdapter {
	private List<CategoryListBean> categoryListBeans = new ArrayList<CategoryListBean>();
	private Context mContext;
	/**
	 * Starts at -1, which matches no position, so no row is selected until setSelectIndex is
	 * called.
	 */
	private int selectIndex = -1;

	private LayoutInflater mInflater;

	public BabyGuideTopAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// setDataChanged stores whatever list it gets, so a null list gives zero rows instead of a
		// crash here.
		return categoryListBeans == null ? 0 : categoryListBeans.size();
	}

	@Override
	public CategoryListBean getItem(int position) {
		return categoryListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and styled once; later calls reuse the holder stored in the tag
		// and skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.babyguide_item, null);
			holder.childGuideTv = (TextView) convertView
					.findViewById(R.id.nameTv);
			AppUtils.setFonts(mContext, holder.childGuideTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CategoryListBean categoryListBean = getItem(position);

		// Both branches set the state because a recycled view still carries the selection it had
		// at its earlier position.
		if (selectIndex == position) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}
		holder.childGuideTv.setText(categoryListBean.getCircleName());

		return convertView;

	}

	public void setDataChanged(List<CategoryListBean> categoryListBeans) {
		this.categoryListBeans = categoryListBeans;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public TextView childGuideTv;
	}
}
