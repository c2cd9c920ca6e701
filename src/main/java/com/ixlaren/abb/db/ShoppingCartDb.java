/*
 * Holds no state and no behavior; its constructor ignores the Context.
 */
package com.ixlaren.abb.db;

import android.content.Context;

/**
 * 购物车数据
 *
 */
public class ShoppingCartDb {

	public ShoppingCartDb(Context context) {
	}
}
