/*
 * Grid of circles from SelectCirclerAdapter with one trailing "add" cell. getCount is the parent's
 * count plus one. The extra position, equal to the parent's count, reports view type 1 and shows a
 * fixed icon and label, so recycled views never move between circle cells and the add cell.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;

/**
 * 已关注圈子宫格Adapter，最后一项为添加圈子
 */
public class CircleGridViewAdapter extends SelectCirclerAdapter {
	private Context context;

	public CircleGridViewAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return super.getCount() + 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == super.getCount() ? 1 : 0;
	}

	@Override
	public View getView(int postion, View view, ViewGroup parent) {
		// For example, with 4 circles, positions 0 to 3 come from the parent and position 4 is the
		// add cell.
		if (postion < super.getCount()) {
			return super.getView(postion, view, parent);
		}
		// A recycled view of type 1 is already a complete add cell, so it is returned unchanged.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_selectcircle_item, null);
			TextView text = (TextView) view.findViewById(R.id.selectcircle_tv);
			AppUtils.setFonts(context, text);
			text.setText("添加");
			((ImageView) view.findViewById(R.id.selectcircle_img)).setImageResource(R.drawable.addcircle);
		}
		return view;
	}
}
