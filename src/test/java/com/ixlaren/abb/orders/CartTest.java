/*
 * Drives user 1's cart tab through the shared Orders helpers and checks the footer total and the
 * checkout button's count after each tap. Where a change must reach the stub server, it also reads
 * the stored cart rows. Totals and counts are read through waitUntil, because the cart updates
 * only after its calls return.
 */
package com.ixlaren.abb.orders;

import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.shopping.activity.OrderAllActivity;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** The cart tab lists the lines by store; nothing ticked cannot check out; ticking, a quantity change and a delete move the totals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Orders.TALL)
public class CartTest {

	@Test
	public void quantityAndDeleteMoveTheTotals() throws Exception {
		DggServer server = Orders.start();
		// Waits until two stores are laid out; getChildAt works only on laid-out rows, and the
		// tall screen from Orders.TALL lays them all out.
		View cart = Orders.cartTab(2);
		ListView stores = (ListView) cart.findViewById(R.id.orderList);
		assertEquals("爱宝贝自营", text(stores.getChildAt(0), R.id.storeNameTv));
		assertEquals("巴拉巴拉旗舰店", text(stores.getChildAt(1), R.id.storeNameTv));

		// With nothing ticked, the checkout button only shows a toast.
		cart.findViewById(R.id.js_btn).performClick();
		assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast());

		// Ticking a store ticks all its lines, 3 items in all, so the button reads 结算(3).
		stores.getChildAt(0).findViewById(R.id.checkbox).performClick(); // 2 x 42 + 119
		TestSupport.waitUntil(() -> text(cart, R.id.price_tv).equals("合计：￥203.0"));
		assertEquals("结算(3)", text(cart, R.id.js_btn));

		// One more of the first line gives 3 × 42 + 119 = 245 over 4 items, and the new quantity
		// must also reach cart row 1 on the server.
		line(stores, 0).findViewById(R.id.add_img).performClick();
		TestSupport.waitUntil(() -> text(cart, R.id.price_tv).equals("合计：￥245.0"));
		assertEquals("结算(4)", text(cart, R.id.js_btn));
		TestSupport.waitUntil(() -> "3".equals(Store.str(server.store().first("cart", "id", "1"), "goodsNum")));

		// Edit mode shows the delete buttons. The second line of the first store, the 119 one,
		// leaves the server and the list, while both stores stay listed.
		cart.findViewById(R.id.top_right_btn).performClick(); // 编辑
		line(stores, 1).findViewById(R.id.deleteBtn).performClick();
		TestSupport.waitUntil(() -> server.store().first("cart", "id", "2") == null);
		TestSupport.waitUntil(() -> stores.getChildCount() == 2 && line(stores, 1) == null);
		// The count falls to 0, so the ticks are expected to clear after a delete; ticking the
		// store again totals only the remaining line.
		assertEquals("结算(0)", text(cart, R.id.js_btn));
		stores.getChildAt(0).findViewById(R.id.checkbox).performClick(); // 3 x 42
		TestSupport.waitUntil(() -> text(cart, R.id.price_tv).equals("合计：￥126.0"));
		assertNull(server.store().first("cart", "id", "2"));
	}

	@Test
	public void aCommaLocaleTicksALineAndChecksOut() throws Exception {
		// Saved first so the finally block can restore it, because the default locale is JVM-wide
		// and would reach later tests.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // 小数点写作逗号
		try {
			Orders.start();
			View cart = Orders.cartTab(2);
			ListView stores = (ListView) cart.findViewById(R.id.orderList);
			line(stores, 0).findViewById(R.id.checkbox).performClick(); // 2 x 42
			// With a German default the total is formatted with a decimal comma, 84,0, and
			// checkout must still open the confirm page.
			TestSupport.waitUntil(() -> text(cart, R.id.price_tv).equals("合计：￥84,0"));
			cart.findViewById(R.id.js_btn).performClick();
			TestSupport.next((Activity) cart.getContext(), OrderAllActivity.class);
		} finally {
			Locale.setDefault(before);
		}
	}

	/** the i-th goods line of the first store, or null */
	private static View line(ListView stores, int i) {
		ListView lines = (ListView) stores.getChildAt(0).findViewById(R.id.shoppingList);
		return lines.getChildAt(i);
	}
}
