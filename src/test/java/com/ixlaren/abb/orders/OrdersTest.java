/*
 * Opens the order tabs for user 1 on a given tab and finds each order row by climbing from its
 * state label, since every order shows one. One test pays an unpaid order again, sees it stay
 * unpaid, then cancels another order from the list. The other follows a shipped order to its
 * tracking and detail pages and confirms receipt. Each outcome is checked both on screen and in
 * the stub server's orders table.
 */
package com.ixlaren.abb.orders;

import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.mine.activity.LogisticsInfomationActivity;
import com.ixlaren.abb.mine.activity.OrderCategoryActivity;
import com.ixlaren.abb.mine.activity.OrderDetailActivity;
import com.ixlaren.abb.mine.activity.SelectPayStyleActivity;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** The order tabs list the user's orders by state; cancel, confirm receipt and tracking from them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Orders.TALL)
public class OrdersTest {
	@Rule
	public final TestRule localActivities = TestSupport.allowLocalActivities();
	/**
	 * A fresh stub server with user 1 logged in, made before each test so that changes made by one
	 * test do not reach the next.
	 */
	private DggServer server;

	@Before
	public void setUp() {
		server = Orders.start();
	}

	/** the order tabs opened on tab `type` (1 to pay … 4 to rate), as the me tab opens them; waits for n orders */
	private List<View> tab(String type, int n) {
		// The tab number goes in as a string extra; the wait ends once exactly n state labels, one
		// per order, are shown.
		Activity orders = Robolectric.buildActivity(OrderCategoryActivity.class, new Intent().putExtra("type", type)).setup().get();
		View page = orders.findViewById(android.R.id.content);
		TestSupport.waitUntil(() -> TestSupport.all(page, R.id.stateTv).size() == n);
		return TestSupport.all(page, R.id.stateTv);
	}

	/**
	 * The state label sits two levels below its order row, so the row's other views are found from
	 * it.
	 */
	private static View row(View stateTv) {
		return (View) stateTv.getParent().getParent();
	}

	@Test
	public void toPayTabPaysAgainUnpaidAndCancellingClosesAnOrder() {
		List<View> rows = tab("1", 2);
		// The newest order, of the second store, is listed first and ships free.
		assertEquals("巴拉巴拉旗舰店", text(row(rows.get(0)), R.id.shoppingNameTv)); // newest first
		assertEquals("待付款", text(row(rows.get(0)), R.id.stateTv));
		assertEquals("共1件商品    运费：免邮   实付：￥129.0", text(row(rows.get(0)), R.id.moneynumber_tv));
		// The root view is kept because the rows are rebuilt when the list reloads, and later
		// checks search it again.
		View page = rows.get(0).getRootView();

		// The older order, id 10, opens the pay page with 28.5 to pay. The unpaid answer finishes
		// that page and leaves the order at state 10.
		row(rows.get(1)).findViewById(R.id.payTv).performClick(); // pay again: Alipay answers unpaid
		SelectPayStyleActivity pay = TestSupport.next((Activity) rows.get(1).getContext(), SelectPayStyleActivity.class);
		assertEquals("￥28.5", text(pay, R.id.moneyTv));
		pay.findViewById(R.id.payBtn).performClick();
		TestSupport.waitUntil(() -> pay.isFinishing());
		assertEquals("付款已取消，请在订单列表中付款", ShadowToast.getTextOfLatestToast());
		assertEquals("10", Store.str(server.store().first("orders", "id", "10"), "order_status"));

		// Cancelling the newest order, id 11, asks in an action sheet. After it the order's state
		// is 0, and the list reloads with only the first store's order.
		row(rows.get(0)).findViewById(R.id.quitorderTv).performClick();
		Orders.confirmSheet();
		TestSupport.waitUntil(() -> "0".equals(Store.str(server.store().first("orders", "id", "11"), "order_status")));
		TestSupport.waitUntil(() -> TestSupport.all(page, R.id.stateTv).size() == 1);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("爱宝贝自营", text(row(TestSupport.all(page, R.id.stateTv).get(0)), R.id.shoppingNameTv));
	}

	@Test
	public void shippedOrderDetailTracksAndConfirmsReceipt() {
		// Tab 3 holds the one shipped order, whose tracking page must list three events.
		View shipped = row(tab("3", 1).get(0));
		shipped.findViewById(R.id.ckwlTv).performClick();
		Activity tracking = TestSupport.next((Activity) shipped.getContext(), LogisticsInfomationActivity.class);
		ListView events = (ListView) tracking.findViewById(R.id.logisticsList);
		TestSupport.waitUntil(() -> events.getChildCount() == 3);
		assertEquals("快递公司：顺丰速运", text(tracking, R.id.statetype_tv));
		assertEquals("【杭州市】快件正在派送中，派件员：王师傅 13900000000", text(events.getChildAt(0), R.id.informationTv));
		assertEquals("2026-03-18 18:20:00", text(events.getChildAt(2), R.id.timeTv));

		// Tapping a goods line opens the whole order's detail. It lists both of the order's lines
		// and offers receipt but no shipping reminder.
		ListView lines = (ListView) shipped.findViewById(R.id.shoppingList);
		lines.performItemClick(lines.getChildAt(0), 0, 0);
		OrderDetailActivity detail = TestSupport.next((Activity) shipped.getContext(), OrderDetailActivity.class);
		View page = detail.findViewById(android.R.id.content);
		TestSupport.waitUntil(() -> text(page, R.id.state_tv).equals("订单状态：待收货"));
		assertEquals("物流单号：SF1000000008", text(page, R.id.stateNum_tv));
		assertEquals(View.VISIBLE, page.findViewById(R.id.dshRel).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.dfhRel).getVisibility()); // no "remind shipping" once shipped
		assertEquals(2, ((ListView) page.findViewById(R.id.orderList)).getAdapter().getCount());

		// Confirming receipt closes the detail and moves order 8 to state 40 with evaluationState
		// 0, not yet rated.
		page.findViewById(R.id.qrshTv).performClick();
		Orders.confirmSheet();
		TestSupport.waitUntil(() -> detail.isFinishing());
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast()); // the server's message
		assertEquals("40", Store.str(server.store().first("orders", "id", "8"), "order_status"));
		assertEquals("0", Store.str(server.store().first("orders", "id", "8"), "evaluationState"));
	}
}
