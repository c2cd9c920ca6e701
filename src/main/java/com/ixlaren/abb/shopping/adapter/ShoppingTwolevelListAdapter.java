/*
 * Reuses LocalShoppingTwolevelListAdapter for grouped categories, but gives each group a
 * ShoppingTwolevelAdapter grid. As a result, taps inside a group lead to the mall's category
 * results.
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;

import com.ixlaren.abb.local.adapter.LocalShoppingTwolevelAdapter;
import com.ixlaren.abb.local.adapter.LocalShoppingTwolevelListAdapter;

/**商城二级分类组（同本地门店分类组，格子用商城的）*/
public class ShoppingTwolevelListAdapter extends LocalShoppingTwolevelListAdapter {

	private Context _context;

	public ShoppingTwolevelListAdapter(Context context) {
		super(context);
		this._context = context;
	}

	@Override
	protected LocalShoppingTwolevelAdapter newTwolevelAdapter() {
		return new ShoppingTwolevelAdapter(_context);
	}
}
