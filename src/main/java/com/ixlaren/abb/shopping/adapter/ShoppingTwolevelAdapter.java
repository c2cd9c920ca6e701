/*
 * Reuses LocalShoppingTwolevelAdapter for the second-level category grid and changes only the tap
 * action and the way data is set. A tapped category opens ShoppingSecondResultActivity with its
 * gcId as "id" and its gcName as "name".
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;
import android.content.Intent;

import com.ixlaren.abb.local.adapter.LocalShoppingTwolevelAdapter;
import com.ixlaren.abb.local.bean.LocalBean;
import com.ixlaren.abb.shopping.activity.ShoppingSecondResultActivity;
import com.ixlaren.abb.shopping.bean.ShoppingSecondTypeBean;

import java.util.List;

/**商城二级分类格子（同本地门店分类格子，点击进入商城分类商品）*/
public class ShoppingTwolevelAdapter extends LocalShoppingTwolevelAdapter {

	public ShoppingTwolevelAdapter(Context context) {
		super(context);
	}

	@Override
	protected void onClassClick(ShoppingSecondTypeBean bean) {
		Intent intent = new Intent(_context, ShoppingSecondResultActivity.class);
		intent.putExtra("id", bean.getGcId());
		intent.putExtra("name", bean.getGcName());
		_context.startActivity(intent);
	}

	public void setDataChanged(List<ShoppingSecondTypeBean> shoppingSecondTypeBeans) {
		// Forwards to the superclass's four-argument setDataChanged with a fresh LocalBean and the
		// fixed values 1 and -1.
		setDataChanged(shoppingSecondTypeBeans, new LocalBean(), 1, -1);
	}
}
