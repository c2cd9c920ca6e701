/*
 * Lists second-level category groups, each row a title above a grid backed by a fresh
 * LocalShoppingTwolevelAdapter. Groups with more than 8 categories start collapsed to 7 cells plus
 * "more". Tapping "more" calls back onShowLocalClass, which records that row and redraws, so
 * getView expands it and marks the bean as shown so it stays open. setLocalBean supplies the shop
 * passed along when a category is tapped.
 */
package com.ixlaren.abb.local.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.local.bean.LocalBean;
import com.ixlaren.abb.shopping.bean.ShoppingSecondTypeListBean;

import java.util.ArrayList;
import java.util.List;

public class LocalShoppingTwolevelListAdapter extends BaseAdapter implements
		LocalShoppingTwolevelAdapter.ShowLocalClass{

	private Context _context;
	private List<ShoppingSecondTypeListBean> shoppingSecondTypeListBeans;
	private LocalBean localBean = new LocalBean();
	/**
	 * Row most recently asked to expand; -1 until a "more" cell is tapped.
	 */
	private int postion = -1;

	public LocalShoppingTwolevelListAdapter(Context context) {
		this._context = context;
		shoppingSecondTypeListBeans = new ArrayList<ShoppingSecondTypeListBean>();
	}

	@Override
	public int getCount() {
		return shoppingSecondTypeListBeans.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShoppingSecondTypeListBean bean = shoppingSecondTypeListBeans
				.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.activity_twolevellist_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.shoppingTopGridview = (MeasuredGridView) convertView
					.findViewById(R.id.shoppingTopGridview);
			holder.shoppingTopGridview.setSelector(new ColorDrawable(
					Color.TRANSPARENT));

			AppUtils.setFonts(_context, holder.nameTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTv.setText(bean.getSecondType());
		// A new grid adapter is made on every bind, so no grid state carries over between recycled
		// rows.
		LocalShoppingTwolevelAdapter localShoppingTwolevelAdapter = newTwolevelAdapter();
		localShoppingTwolevelAdapter.setOnShowLocalClass(this);
		holder.shoppingTopGridview
		.setAdapter(localShoppingTwolevelAdapter);
		
		
		// Groups of up to 8 always show in full; larger ones start collapsed.
		if (bean.getList().size()>8) {
			if (position==postion) {
				localShoppingTwolevelAdapter.setDataChanged(bean.getList(),localBean,1,position);
				// Marking the bean keeps the row open after another row is expanded and postion
				// moves on.
				bean.setShow(true);
			}else {
				if (bean.isShow()) {
					localShoppingTwolevelAdapter.setDataChanged(bean.getList(),localBean,1,position);
				}else {
					// Collapsed form: the first 7 categories plus the adapter's "more" cell make 8
					// cells, e.g. 12 categories show as 7 + more until tapped.
					localShoppingTwolevelAdapter.setDataChanged(bean.getList().subList(0, 7),localBean,0,position);
				}
			}
		}else {
			localShoppingTwolevelAdapter.setDataChanged(bean.getList(),localBean,1,position);
		}
		
		return convertView;
	}

	private class ViewHolder {
		public TextView nameTv;
		public MeasuredGridView shoppingTopGridview;
	}

	public void setDataChanged(
			List<ShoppingSecondTypeListBean> shoppingSecondTypeListBeans) {
		this.shoppingSecondTypeListBeans = shoppingSecondTypeListBeans;
		notifyDataSetChanged();
	}

	// 分类格子的适配器
	protected LocalShoppingTwolevelAdapter newTwolevelAdapter() {
		return new LocalShoppingTwolevelAdapter(_context);
	}

	/**
	 * Must be called before categories are tapped, or they carry the empty LocalBean set at
	 * construction.
	 */
	public void setLocalBean(LocalBean localBean) {
		this.localBean = localBean;
	}

	@Override
	public void onShowLocalClass(int postion) {
		this.postion = postion;
		notifyDataSetChanged();
	}
}
