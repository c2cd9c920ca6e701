/*
 * Tests after-sale handling on the orders side. A refund is asked for from the detail of a paid
 * line on the to-ship tab, then shown in the after-sale list, and goods are sent back with a
 * chosen courier and a scanned tracking number. Orders.start supplies the server, and the class
 * runs with the Orders.TALL qualifiers and a rule allowing local activities. Each step is reached
 * by clicking and taking the next started activity. Results are checked both on screen and in the
 * refunds table.
 */
package com.ixlaren.abb.orders;

import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.mine.activity.ApplicationMoneyServiceActivity;
import com.ixlaren.abb.mine.activity.ApplicationServiceActivity;
import com.ixlaren.abb.mine.activity.OrderCategoryActivity;
import com.ixlaren.abb.mine.activity.OrderDetailActivity;
import com.ixlaren.abb.mine.activity.ReturnOfGoodsActivity;
import com.ixlaren.abb.mine.zbar.CameraActivity;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** Refund of a paid line from the order detail, the after-sale list, and sending goods back with a scanned number. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Orders.TALL)
public class AfterSaleTest {
	/**
	 * Needed for the pages here that host their content as local activities.
	 */
	@Rule
	public final TestRule localActivities = TestSupport.allowLocalActivities();
	private DggServer server;

	@Before
	public void setUp() {
		// Orders.start returns the stub server used by these order tests.
		server = Orders.start();
	}

	/** the after-sale list as the me tab opens it, once it shows n rows */
	private View afterSales(int n) {
		// Builds the after-sale list as the me tab opens it, waits until exactly n state labels
		// show, and returns the content view for lookups.
		Activity list = Robolectric.buildActivity(ApplicationServiceActivity.class).setup().get();
		View page = list.findViewById(android.R.id.content);
		TestSupport.waitUntil(() -> TestSupport.all(page, R.id.stateTv).size() == n);
		return page;
	}

	@Test
	public void refundOfAPaidLineShowsInTheAfterSaleList() {
		// Type "2" opens the order tabs on the to-ship page, which must hold one order with its
		// goods list.
		Activity tabs = Robolectric.buildActivity(OrderCategoryActivity.class, new Intent().putExtra("type", "2")).setup().get();
		View toShip = tabs.findViewById(android.R.id.content);
		TestSupport.waitUntil(() -> TestSupport.all(toShip, R.id.shoppingList).size() == 1);
		ListView lines = (ListView) TestSupport.all(toShip, R.id.shoppingList).get(0);
		// Clicking the first goods line opens the order detail, whose status button reads 申请退款
		// once loaded.
		lines.performItemClick(lines.getChildAt(0), 0, 0);
		OrderDetailActivity detail = TestSupport.next((Activity) lines.getContext(), OrderDetailActivity.class);
		View page = detail.findViewById(android.R.id.content);
		TestSupport.waitUntil(() -> text(page, R.id.status_tv).equals("申请退款"));
		page.findViewById(R.id.status_tv).performClick();

		ApplicationMoneyServiceActivity refund = TestSupport.next(detail, ApplicationMoneyServiceActivity.class);
		View form = refund.findViewById(android.R.id.content);
		TestSupport.waitUntil(() -> text(form, R.id.moneyTv).equals("￥193.0")); // 198 paid as 193 yuan + 50 coins
		// The 50 coins used are shown apart from the cash refund.
		assertEquals("50", text(form, R.id.goldTv));
		form.findViewById(R.id.submitTv).performClick();
		TestSupport.waitUntil(() -> refund.isFinishing());
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		JsonObject row = server.store().find("refunds", DggServer.obj("orderFormId", "9"), "orderFormId").get(0);
		assertEquals("901", Store.str(row, "orderGoodsId"));
		assertEquals("193.0", Store.str(row, "refundAmount"));
		assertEquals("七天无理由退货", Store.str(row, "refundReason"));

		// The list now holds two rows: the new refund first, waiting on the seller, then one the
		// seller agreed to take back.
		View list = afterSales(2);
		List<View> states = TestSupport.all(list, R.id.stateTv);
		assertEquals("卖家处理中", text(states.get(0), R.id.stateTv));
		// The goods name sits two parents above the state label in a row, so it is looked up from
		// the label's grandparent.
		assertEquals("飞鹤星飞帆婴儿奶粉1段700g", text((View) states.get(0).getParent().getParent(), R.id.shoppingName_tv));
		assertEquals("卖家同意退货", text(states.get(1), R.id.stateTv));
	}

	@Test
	public void goodsGoBackWithTheChosenCourierAndScannedNumber() {
		// The single existing after-sale row offers the 立即退货 button.
		View list = afterSales(1);
		list.findViewById(R.id.ljthTv).performClick(); // 立即退货
		ReturnOfGoodsActivity back = TestSupport.next((Activity) list.getContext(), ReturnOfGoodsActivity.class);
		AppUtils.dialog.dismiss(); // the waiting dialog is closed before the couriers arrive
		View page = back.findViewById(android.R.id.content);
		// Once the couriers load, the label shows the first one, 顺丰速运.
		TestSupport.waitUntil(() -> text(page, R.id.wlgsTv).equals("顺丰速运"));

		// Submitting without a tracking number is refused with a toast.
		page.findViewById(R.id.submitTv).performClick();
		assertEquals("请输入物流编号", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.wlgsRel).performClick();
		ListView couriers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// The courier dialog lists four couriers, and choosing position 1 must show 圆通速递.
		TestSupport.waitUntil(() -> couriers.getChildCount() == 4);
		couriers.performItemClick(couriers.getChildAt(1), 1, 1);
		assertEquals("圆通速递", text(page, R.id.wlgsTv));
		page.findViewById(R.id.sysImg).performClick();
		// The scan icon starts CameraActivity for result, and its answer is faked with the number
		// in the Code extra.
		Intent scan = shadowOf(back).getNextStartedActivityForResult().intent;
		assertEquals(CameraActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(back).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("Code", "YT9876543210"));
		page.findViewById(R.id.submitTv).performClick();

		TestSupport.waitUntil(() -> back.isFinishing());
		assertEquals("退货成功", ShadowToast.getTextOfLatestToast());
		// Refund 1 must then hold expressId "2", the scanned number as refundSn and goodsState
		// "2".
		JsonObject refund = server.store().first("refunds", "refundId", "1");
		assertEquals("2", Store.str(refund, "expressId"));
		assertEquals("YT9876543210", Store.str(refund, "refundSn"));
		assertEquals("2", Store.str(refund, "goodsState"));
	}
}
