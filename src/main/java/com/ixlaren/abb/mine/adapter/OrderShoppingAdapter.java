/*
 * Reuses the order-detail item rows to show an order's goods inside an order list. The goods image
 * is made unclickable, so taps go to the enclosing order row.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.abb.R;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;

import java.util.List;

/**
 * 订单列表中的商品，只显示；点击整行由订单列表处理（进入订单详情）
 */
public class OrderShoppingAdapter extends LogisticsOrderDetailAdapter {

	public OrderShoppingAdapter(Context context) {
		super(context);
	}

	public void setDataChanged(List<OrderFormDetailBean> orderFormDetailBeans) {
		// Pairs the goods with a new, empty OrderFormBean, so any order-level field the parent
		// reads is a blank string.
		setDataChanged(orderFormDetailBeans, new OrderFormBean());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// 商品图片不单独响应点击
		View img = view.findViewById(R.id.order_img);
		// This runs on every bind, after the parent has bound the row, so recycled rows also stay
		// unclickable.
		img.setOnClickListener(null);
		img.setClickable(false);
		return view;
	}
}
