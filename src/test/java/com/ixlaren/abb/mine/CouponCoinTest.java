/*
 * Drives the coupon and coin screens of the logged-in user "1" against the stub server, then
 * checks both what the screens show and what the server store holds afterwards. Each test builds
 * its activity and waits for the asynchronous load to fill a list. It then acts through clicks and
 * reads rows back from the store by table and key fields. setUp creates the server and logs user
 * "1" in before each test.
 */
package com.ixlaren.abb.mine;

import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.mine.activity.GetCoinRuleActivity;
import com.ixlaren.abb.mine.activity.MyCoinActivity;
import com.ixlaren.abb.mine.activity.MyCouponsActivity;
import com.ixlaren.abb.mine.activity.ReceiveCouponsActivity;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** Coupons (exchange a code, claim in the coupon centre) and coins (list with paging, the rule). */
@RunWith(RobolectricTestRunner.class)
public class CouponCoinTest {

	/**
	 * Stub backend for the current test; its store() is queried to check what the app wrote.
	 */
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
	}

	@Test
	public void anExchangedCodeIsListedWithTheUnusedCoupons() {
		Activity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.measuredListView);
		// Loading is asynchronous, so the test polls until the list holds the single unused coupon
		// before reading the tab counts.
		TestSupport.waitUntil(() -> list.getCount() == 1);
		// The three tab labels are joined so one assertion checks the unused, used and expired
		// counts together.
		assertEquals("未使用(1)已使用(1)已过期(1)", text(coupons, R.id.wsyRb) + text(coupons, R.id.ysyRb) + text(coupons, R.id.ygqRb));

		// An unknown code is tried first, and the test waits only for the invalid-code toast.
		AccountTest.type(coupons, R.id.couponsEt, "NOSUCHCODE");
		coupons.findViewById(R.id.changeTv).performClick();
		TestSupport.waitUntil(() -> "优惠券码无效".equals(ShadowToast.getTextOfLatestToast()));

		AccountTest.type(coupons, R.id.couponsEt, "HANI2025");
		coupons.findViewById(R.id.changeTv).performClick();
		// A valid code adds one row, so both the list and the unused tab count go from 1 to 2.
		TestSupport.waitUntil(() -> list.getCount() == 2);
		assertEquals("未使用(2)", text(coupons, R.id.wsyRb));
		// populateItems makes the ListView create its child views, which getChildAt needs; the
		// exchanged coupon is expected in the second row.
		shadowOf(list).populateItems();
		assertEquals("兑换码专享券", text(list.getChildAt(1), R.id.storeNameTv));
		// The store is searched by userId and voucherId, and the row for voucher "3" must exist
		// with userStatus "0".
		assertEquals("0", Store.str(server.store().find("userVouchers", DggServer.obj("userId", "1", "voucherId", "3"), "userId", "voucherId")
				.get(0), "userStatus"));
	}

	@Test
	public void aCouponIsClaimedInTheCouponCentre() {
		Activity centre = Robolectric.buildActivity(ReceiveCouponsActivity.class).setup().get();
		ListView list = (ListView) centre.findViewById(R.id.measuredListView);
		TestSupport.waitUntil(() -> list.getCount() == 2);
		// Position 1 is clicked with no view, and the confirmation dialog's positive button then
		// claims the coupon.
		list.performItemClick(null, 1, 1); // 新人专享券, not yet claimed
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		TestSupport.waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		// The voucher's voucherOwnerNum must then read "1", and exactly one userVouchers row may
		// link it to this user.
		assertEquals("1", Store.str(server.store().first("vouchers", "voucherId", "2"), "voucherOwnerNum"));
		assertEquals(1, server.store().find("userVouchers", DggServer.obj("userId", "1", "voucherId", "2"), "userId", "voucherId").size());
	}

	@Test
	public void coinsShowTheTotalThePagedHistoryAndTheRule() {
		MyCoinActivity coin = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
		ListView list = (ListView) coin.findViewById(R.id.orderList);
		// The first page is expected to hold ten entries; loadMore, called directly as a pull-up
		// would call it, brings in two more, for twelve.
		TestSupport.waitUntil(() -> list.getCount() == 10);
		// The total shown is the user's gold from the store followed by the 个 suffix.
		assertEquals(Store.str(server.store().first("users", "userId", "1"), "gold") + "个", text(coin, R.id.mycoinTv));
		coin.loadMore(); // pulled up
		TestSupport.waitUntil(() -> list.getCount() == 12);

		coin.findViewById(R.id.getcoinTv).performClick();
		Activity rule = TestSupport.next(coin, GetCoinRuleActivity.class);
		ViewGroup detail = (ViewGroup) rule.findViewById(R.id.llDetial);
		// The rule text arrives as child views after a load, so the test waits for at least one
		// child and compares the last one with the goldRule content in infoTexts.
		TestSupport.waitUntil(() -> detail.getChildCount() > 0);
		assertTrue(((TextView) detail.getChildAt(detail.getChildCount() - 1)).getText().toString()
				.equals(Store.str(server.store().first("infoTexts", "name", "goldRule"), "content")));
	}
}
