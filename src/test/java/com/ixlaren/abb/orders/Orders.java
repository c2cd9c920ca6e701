package com.ixlaren.abb.orders;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.shopping.fragment.MyShoppingCartFragment;

import stub.dgg.DggServer;

/** What the cart and order tests share: the logged-in user 1, reading views, the confirm sheet, the next screen. */
final class Orders {
	/** a screen tall enough that every row of a screen is laid out */
	static final String TALL = "w400dp-h3000dp";

	private Orders() {
	}

	static DggServer start() {
		DggServer server = TestSupport.newServer();
		MyApplication.loginBean = new Gson().fromJson(server.store().first("users", "userId", "1").toString(), LoginBean.class);
		return server;
	}

	/** the order tabs start their pages with LocalActivityManager: turn off the SDK sandbox check Robolectric cannot answer */
	static void allowLocalActivities() {
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", Proxy.newProxyInstance(FeatureFlags.class.getClassLoader(),
				new Class<?>[] { FeatureFlags.class }, (proxy, method, args) -> false));
	}

	/** MainActivity on the cart tab (radio_4); the cart's view once it lists n stores */
	static View cartTab(int n) throws ReflectiveOperationException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_4).performClick();
		Field f = MainActivity.class.getDeclaredField("myShoppingCartFragment");
		f.setAccessible(true);
		MyShoppingCartFragment cart = (MyShoppingCartFragment) f.get(main);
		TestSupport.waitUntil(() -> cart.getView() != null && ((ListView) cart.getView().findViewById(R.id.orderList)).getChildCount() == n);
		return cart.getView();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** every view with this id under root, in layout order */
	static List<View> all(View root, int id) {
		List<View> found = new ArrayList<View>();
		if (root.getId() == id) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}

	/** taps "确认" in the action sheet that just opened */
	static void confirmSheet() {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
	}

	/** waits for the screen `from` starts next and starts it the same way */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}
}
