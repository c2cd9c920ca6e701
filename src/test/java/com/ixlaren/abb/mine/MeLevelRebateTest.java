/*
 * Opens the member level and rebate screens with the intents the me tab would use, and checks them
 * against the stub store for user "1". The level test derives the expected growth value from the
 * store's finished orders. The rebate test walks a whole share-for-rebate flow: the
 * not-yet-rebated tab, the write page, order selection with its result handed back by hand,
 * publishing, and the rebated tab. inRow finds a control inside the row that shows a given goods
 * name, so rows are picked by content, not position.
 */
package com.ixlaren.abb.mine;

import static com.ixlaren.abb.TestSupport.all;
import static com.ixlaren.abb.TestSupport.text;
import static com.ixlaren.abb.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.circle.activity.RebateRuleActivity;
import com.ixlaren.abb.circle.activity.SelectOrderActivity;
import com.ixlaren.abb.circle.activity.WriteRebateActivity;
import com.ixlaren.abb.mine.activity.LookRebateYActivity;
import com.ixlaren.abb.mine.activity.MemberLevelActivity;
import com.ixlaren.abb.mine.activity.RebateCategoryActivity;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** Member level and rebates, started as the me tab starts them. */
@RunWith(RobolectricTestRunner.class)
public class MeLevelRebateTest {

	/** RebateCategoryActivity 用 LocalActivityManager 启动页签 */
	@Rule
	public final TestRule localActivities = TestSupport.allowLocalActivities();
	/**
	 * Stub backend created per test; its store is read after each flow to check orders, users and
	 * posts.
	 */
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
	}

	/** the view with this id in the list row showing the goods name */
	static View inRow(View root, String name, int id) {
		// Each goods-name view is a candidate, and the first whose text matches decides the row.
		for (View v : all(root, R.id.shoppingName_tv)) {
			if (((TextView) v).getText().toString().equals(name)) {
				View row = (View) v.getParent();
				// Climbs parents until one contains a view with the wanted id, so the exact row
				// root need not be known.
				while (all(row, id).isEmpty()) {
					row = (View) row.getParent();
				}
				return all(row, id).get(0);
			}
		}
		// Reached only when no listed goods name matches.
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void levelShowsGrowthFromFinishedOrdersAndTheUpgradeGoods() {
		// Growth is the sum of payMoney over the user's orders with order_status "40", each
		// truncated to an int before adding, so a payMoney of "128.9" adds 128.
		int growth = 0;
		for (JsonObject o : server.store().find("orders", DggServer.obj("userId", "1", "order_status", "40"), "userId", "order_status")) {
			growth += (int) Double.parseDouble(Store.str(o, "payMoney"));
		}
		MemberLevelActivity level = Robolectric.buildActivity(MemberLevelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberLevelActivity.class)).setup().get();
		TextView text2 = (TextView) level.findViewById(R.id.text2);
		TestSupport.waitUntil(() -> text2.length() > 0);
		assertEquals("我的成长值为" + growth + "，当前等级为V1", text(level, R.id.text1));
		// The hint shows the shortfall to 1000, so a growth of 300 must read 再积700.
		assertEquals("我的成长值：" + growth + "\n再积" + (1000 - growth) + "可升级为V2", text2.getText().toString());
		assertTrue(text(level, R.id.text4).contains("成长值满1000升级为V2"));

		level.findViewById(R.id.memberUpdateImg).performClick();
		// The upgrade image must start goods detail for goods "106", passed as a serialized
		// ShoppingBean.
		Intent intent = TestSupport.next(level);
		assertEquals(ShoppingDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("106", ((ShoppingBean) intent.getSerializableExtra("shoppingBean")).getGoodsId());
	}

	@Test
	@Config(qualifiers = "h2000dp")// 列表各行都在屏上
	public void aSharedOrderMovesFromNotYetToRebatedAndPaysCoins() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RebateCategoryActivity.class);
		intent.putExtra("type", "1");// 未返利
		RebateCategoryActivity rebates = Robolectric.buildActivity(RebateCategoryActivity.class, intent).setup().get();
		View main = rebates.findViewById(R.id.app_layout_main);
		// Waits for the asynchronous tab load to list the shoe.
		TestSupport.waitUntil(() -> texts(main, R.id.shoppingName_tv).contains("宝宝防滑学步鞋"));
		assertFalse(texts(main, R.id.shoppingName_tv).contains("木质动物拼图"));// 已返利

		// 晒单返利 → 晒单页，再去选商品页加选一件
		inRow(main, "宝宝防滑学步鞋", R.id.rebateTv).performClick();
		// Clicking 晒单返利 in the shoe's row opens the write page; the rule link is opened once
		// before more goods are chosen.
		WriteRebateActivity write = TestSupport.next(rebates, WriteRebateActivity.class);
		write.findViewById(R.id.rebateRuleTv).performClick();
		TestSupport.next(write, RebateRuleActivity.class);
		write.findViewById(R.id.select_fl).performClick();
		SelectOrderActivity select = TestSupport.next(write, SelectOrderActivity.class);
		View list = select.findViewById(R.id.selectOrderList);
		TextView setTv = (TextView) select.findViewById(R.id.setTv);
		// The selection page starts with the shoe already checked, so the button reads 发布(1);
		// ticking the puree raises it to 发布(2).
		TestSupport.waitUntil(() -> "发布(1)".equals(setTv.getText().toString()) && texts(list, R.id.shoppingName_tv).contains("贝亲宝宝苹果果泥"));
		assertTrue(((CheckBox) inRow(list, "宝宝防滑学步鞋", R.id.checkbox)).isChecked());
		inRow(list, "贝亲宝宝苹果果泥", R.id.checkbox).performClick();
		TestSupport.waitUntil(() -> "发布(2)".equals(setTv.getText().toString()));
		setTv.performClick();
		// Publishing the selection returns result code 11; the two activities were built
		// separately, so receiveResult hands the result to the write page, after which the second
		// image slot must be visible.
		assertEquals(11, shadowOf(select).getResultCode());
		shadowOf(write).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals(View.VISIBLE, write.findViewById(R.id.img2).getVisibility());

		((EditText) write.findViewById(R.id.etState)).setText("宝宝穿着很合脚");
		write.findViewById(R.id.top_right_btn).performClick();
		// The test waits for the write page to finish before it checks the toast and the store.
		TestSupport.waitUntil(write::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// Collects the name of every order line of user "1" whose fanState is "1", across all of
		// that user's orders.
		List<String> rebated = new ArrayList<String>();
		for (JsonObject o : server.store().find("orders", DggServer.obj("userId", "1"), "userId")) {
			for (JsonElement line : o.getAsJsonArray("orderFormDetailedList")) {
				if ("1".equals(Store.str(line.getAsJsonObject(), "fanState"))) {
					rebated.add(Store.str(line.getAsJsonObject(), "name"));
				}
			}
		}
		assertTrue(rebated.containsAll(List.of("宝宝防滑学步鞋", "贝亲宝宝苹果果泥")));
		assertEquals("1", Store.str(server.store().first("jokes", "content", "宝宝穿着很合脚"), "userId"));// 晒单成了帖子
		// 每件按单价返10倍金币：69 元、18.5 元
		assertEquals(String.valueOf(Integer.parseInt(MyApplication.loginBean.getGold()) + 690 + 185),
				Store.str(server.store().first("users", "userId", "1"), "gold"));

		// 已返利：新返利的商品在列，查看返利
		rebates.findViewById(R.id.radio_13).performClick();
		// The rebated tab must now show both newly rebated goods next to the puzzle that was
		// already there.
		TestSupport.waitUntil(() -> texts(main, R.id.shoppingName_tv).containsAll(List.of("宝宝防滑学步鞋", "贝亲宝宝苹果果泥", "木质动物拼图")));
		inRow(main, "宝宝防滑学步鞋", R.id.lookRebateTv).performClick();
		Activity look = TestSupport.next(rebates, LookRebateYActivity.class);
		// The shoe's rebate detail shows its own 690 coins, not the total for both goods.
		assertEquals("已返利690金币", text(look, R.id.goldRebateTv));
	}
}
