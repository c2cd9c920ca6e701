package com.ixlaren.abb.orders;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.shopping.fragment.MyShoppingCartFragment;

import stub.dgg.DggServer;

/** What the cart and order tests share: the logged-in user 1, the cart tab, the confirm sheet. */
final class Orders {
	/** a screen tall enough that every row of a screen is laid out */
	static final String TALL = "w400dp-h3000dp";

	/**
	 * Holds only static helpers.
	 */
	private Orders() {
	}

	/**
	 * Every cart and order test runs on a fresh server with user 1 logged in.
	 */
	static DggServer start() {
		DggServer server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
		return server;
	}

	/** MainActivity on the cart tab (radio_4); the cart's view once it lists n stores */
	static View cartTab(int n) throws ReflectiveOperationException {
		// setup() runs the activity to resumed, so the tab click is handled.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_4).performClick();
		// The fragment is read by reflection, so this name must match MainActivity's field.
		Field f = MainActivity.class.getDeclaredField("myShoppingCartFragment");
		f.setAccessible(true);
		MyShoppingCartFragment cart = (MyShoppingCartFragment) f.get(main);
		// getView() is null until the fragment is created; rows count stores, not lines.
		TestSupport.waitUntil(() -> cart.getView() != null && ((ListView) cart.getView().findViewById(R.id.orderList)).getChildCount() == n);
		return cart.getView();
	}

	/** taps "确认" in the action sheet that just opened */
	static void confirmSheet() {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
	}
}
