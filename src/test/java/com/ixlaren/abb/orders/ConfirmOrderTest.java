/*
 * Runs checkout end to end from user 1's cart, through the confirm page and the address and coupon
 * pickers it starts for a result, to the orders the stub server stores. Robolectric records
 * activities started for a result without running them, so each picker is built from the captured
 * intent and its result is handed back with receiveResult. After the page finishes, the server's
 * orders, cart, coin and coupon rows are checked against totals worked out in the comments. One
 * test buys both stores with a coupon and a remark; the other buys a small order with freight and
 * coins.
 */
package com.ixlaren.abb.orders;

import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.mine.activity.MyAddressListSelectActivity;
import com.ixlaren.abb.shopping.activity.OrderAllActivity;
import com.ixlaren.abb.shopping.activity.SelectCouponsActivity;

import stub.dgg.DggServer;
import stub.dgg.Store;

/**
 * Checkout of the whole cart to a chosen address, with a coupon on one store and a remark on the other makes one
 * order per store with the right totals; the lines leave the cart; Alipay's unpaid answer leaves the orders to pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Orders.TALL)
public class ConfirmOrderTest {

	@Test
	public void ordersPerStoreWithCouponAndRemarkStayToPay() throws Exception {
		DggServer server = Orders.start();
		View cart = Orders.cartTab(2);
		// The cart-level checkbox ticks every line of both stores: 203 + 129 = 332 over 4 items.
		cart.findViewById(R.id.checkbox).performClick(); // 全选: 203 + 129
		TestSupport.waitUntil(() -> text(cart, R.id.js_btn).equals("结算(4)"));
		cart.findViewById(R.id.js_btn).performClick();

		// next returns the activity the cart started, and the wait covers the confirm page's own
		// load of totals and of both stores' coupon rows.
		OrderAllActivity order = TestSupport.next((Activity) cart.getContext(), OrderAllActivity.class);
		View page = order.findViewById(android.R.id.content);
		TestSupport.waitUntil(() -> text(page, R.id.totalMoneyTv).equals("合计:￥332.0") && TestSupport.all(page, R.id.couponsRel).size() == 2
				&& text(TestSupport.all(page, R.id.couponsRel).get(1), R.id.couponsTv).endsWith("可使用"));
		assertEquals("￥0.0", text(page, R.id.yfTv)); // 满99包邮
		assertEquals("收货人:小米妈妈", text(page, R.id.textview_receiver)); // the default address

		// The address list is built from the captured intent, picks an address, and its result
		// code and intent are passed back to the confirm page.
		page.findViewById(R.id.shdzLayout).performClick();
		Intent choose = shadowOf(order).getNextStartedActivityForResult().intent;
		MyAddressListSelectActivity book = Robolectric.buildActivity(MyAddressListSelectActivity.class, choose).setup().get();
		ListView addresses = (ListView) book.findViewById(R.id.addressList);
		TestSupport.waitUntil(() -> addresses.getChildCount() == 2);
		// The address order is not fixed, so the wanted index is found by the name on the row.
		int dad = text(addresses.getChildAt(0), R.id.nameTv).equals("小米爸爸") ? 0 : 1;
		addresses.performItemClick(addresses.getChildAt(dad), dad, dad);
		shadowOf(order).receiveResult(choose, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
		TestSupport.waitUntil(() -> text(page, R.id.textview_receiver).equals("收货人:小米爸爸"));
		List<View> coupons = TestSupport.all(page, R.id.couponsRel);
		assertEquals("1张优惠券可使用", text(coupons.get(0), R.id.couponsTv)); // 全场通用券 满99减10
		assertEquals("1张优惠券可使用", text(coupons.get(1), R.id.couponsTv));

		// Same round trip for the first store's coupon picker, which answers with result code 3;
		// the total drops by 10, from 332 to 322.
		coupons.get(0).performClick();
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		SelectCouponsActivity select = Robolectric.buildActivity(SelectCouponsActivity.class, pick).setup().get();
		ListView list = (ListView) select.findViewById(R.id.measuredListView);
		TestSupport.waitUntil(() -> list.getChildCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(3, shadowOf(select).getResultCode());
		shadowOf(order).receiveResult(pick, 3, shadowOf(select).getResultIntent());
		TestSupport.waitUntil(() -> text(page, R.id.totalMoneyTv).equals("合计:￥322.0"));
		assertEquals("-￥10.0", text(page, R.id.syyhqTv));

		((EditText) TestSupport.all(page, R.id.remarkEt).get(1)).setText("周末送货");
		// The remark goes on the second store's order, and submitting asks in a dialog for the
		// address to be confirmed.
		page.findViewById(R.id.sureOrderBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick(); // 地址无误
		// The page finishes only after the orders are made and payment has answered.
		TestSupport.waitUntil(() -> order.isFinishing());
		assertEquals("付款已取消，请在订单列表中付款", ShadowToast.getTextOfLatestToast());

		// The first store's order is found by store, state 10 and voucher. Its payMoney is 203 −
		// 10 = 193, and it carries the address picked above.
		JsonObject own = server.store().find("orders", DggServer.obj("store", "10", "order_status", "10", "voucherId", "1"),
				"store", "order_status", "voucherId").get(0);
		assertEquals("203.0", Store.str(own, "money"));
		assertEquals("193.0", Store.str(own, "payMoney"));
		assertEquals("江苏省南京市玄武区中山路8号", Store.str(own, "address"));
		assertEquals("小米爸爸", Store.str(own, "deliver_user"));
		// The second store's order is matched by the shared paySn, so one checkout made both. It
		// pays the full 129 with no coupon and alone holds the remark.
		JsonObject other = server.store().find("orders", DggServer.obj("store", "11", "paySn", Store.str(own, "paySn")), "store", "paySn").get(0);
		assertEquals("10", Store.str(other, "order_status"));
		assertEquals("129.0", Store.str(other, "payMoney"));
		assertEquals("周末送货", Store.str(other, "remark"));
		assertEquals("", Store.str(own, "remark"));
		// Every cart row of user 1 is gone, and the used coupon's userStatus is now 1.
		assertEquals(0, server.store().find("cart", DggServer.obj("userId", "1"), "userId").size());
		assertEquals("1", Store.str(server.store().find("userVouchers", DggServer.obj("userId", "1", "voucherId", "1"), "userId", "voucherId")
				.get(0), "userStatus"));
	}

	/** under ¥99 a store charges ¥10 freight; coins pay up to a tenth of the goods (10 coins a yuan) */
	@Test
	public void freightUnder99AndCoinsLowerThePayment() throws Exception {
		// Only the first line is bought. 84 is under 99, so adding 10 freight gives 94.
		DggServer server = Orders.start();
		View cart = Orders.cartTab(2);
		ListView lines = (ListView) ((ListView) cart.findViewById(R.id.orderList)).getChildAt(0).findViewById(R.id.shoppingList);
		lines.getChildAt(0).findViewById(R.id.checkbox).performClick(); // 2 x 42 only
		TestSupport.waitUntil(() -> text(cart, R.id.js_btn).equals("结算(2)"));
		cart.findViewById(R.id.js_btn).performClick();

		OrderAllActivity order = TestSupport.next((Activity) cart.getContext(), OrderAllActivity.class);
		View page = order.findViewById(android.R.id.content);
		TestSupport.waitUntil(() -> text(page, R.id.totalMoneyTv).equals("合计:￥94.0"));
		assertEquals("￥10.0", text(page, R.id.yfTv));
		// A tenth of the goods' 84 is 8.4, which is 84 coins at 10 a yuan. The new total, 94 − 8.4
		// = 85.6, is asserted without waiting, so it must change at once on tap.
		assertEquals("当前最多可用84金币,可抵￥8.4", text(page, R.id.changeMoneyTv));
		page.findViewById(R.id.useCoinCk).performClick();
		assertEquals("合计:￥85.6", text(page, R.id.totalMoneyTv));
		page.findViewById(R.id.sureOrderBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.waitUntil(() -> order.isFinishing());

		// The newest order is taken as the last row of the orders table.
		List<JsonObject> orders = server.store().table("orders");
		JsonObject made = orders.get(orders.size() - 1);
		assertEquals("10", Store.str(made, "order_status"));
		assertEquals("10.0", Store.str(made, "postMoney"));
		assertEquals("85.6", Store.str(made, "payMoney"));
		assertEquals("84", Store.str(made, "postGold"));
		// User 1 is left with 36 coins after spending 84, and the unbought line, cart row 2, stays
		// in the cart.
		assertEquals("36", Store.str(server.store().first("users", "userId", "1"), "gold"));
		assertEquals("2", Store.str(server.store().find("cart", DggServer.obj("userId", "1"), "userId").get(0), "id"));
	}
}
