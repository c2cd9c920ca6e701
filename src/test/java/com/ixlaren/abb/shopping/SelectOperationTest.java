/*
 * Drives the colour, size and quantity sheet that the detail page of goods 301 opens, against the
 * stub server logged in as user 1. The sheet helper clicks a button on the detail page and builds
 * the sheet from the intent that click recorded. choose then taps a colour and a size by their
 * shown text. The first test checks the per-spec stock, the quantity cap and the cart row written
 * to the server store. It also checks the count handed back to the detail page and the server
 * refusing an add beyond stock. The second test checks that buying now with an impossible
 * combination starts nothing, while a valid one starts the order page with count, total and cart
 * line.
 */
package com.ixlaren.abb.shopping;

import static com.ixlaren.abb.TestSupport.shown;
import static com.ixlaren.abb.shopping.ShoppingTabTest.tap;
import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.shopping.activity.OrderAllActivity;
import com.ixlaren.abb.shopping.activity.SelectOperationActivity;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingCartBean;
import com.ixlaren.abb.shopping.bean.ShoppingCartListBean;

import stub.dgg.DggServer;
import static stub.dgg.Store.str;

/** Choosing colour, size and quantity adds that line to the cart, or buys it now. */
@RunWith(RobolectricTestRunner.class)
public class SelectOperationTest {
	/**
	 * Kept so the tests can read and change the server's store directly.
	 */
	private DggServer server;

	@Before
	public void setUp() {
		// User 1's cart rows are removed before each test. After that, the first cart row for
		// goods 30102 can only be the one the test itself adds.
		server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
		server.store().delete("cart", "userId", "1");
	}

	/** the choice sheet as the detail page of the romper opens it with the given button */
	private SelectOperationActivity sheet(ShoppingDetailActivity detail, int button) {
		// The sheet is built from the intent the detail page started, so it receives the same
		// extras as in the app.
		detail.findViewById(button).performClick();
		return Robolectric.buildActivity(SelectOperationActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
	}

	private static void choose(SelectOperationActivity sheet, String color, String size) {
		// Both taps go through ShoppingTabTest.tap, which finds the row by its shown text.
		tap(sheet.findViewById(R.id.colorGridview), R.id.select_tv, color);
		tap(sheet.findViewById(R.id.sizeGridview), R.id.select_tv, size);
	}

	@Test
	public void choosingColourSizeAndQuantityAddsThatLineToTheCart() {
		ShoppingDetailActivity detail = ItemDetailTest.open(server, "301");
		SelectOperationActivity sheet = sheet(detail, R.id.join_Tv);
		assertEquals(List.of("粉色", "蓝色"), shown(sheet.findViewById(R.id.colorGridview), R.id.select_tv));
		assertEquals(List.of("66", "73", "80"), shown(sheet.findViewById(R.id.sizeGridview), R.id.select_tv));
		// Before a spec is chosen, the stock shown is 20; choosing 粉色 and size 73 narrows it to
		// that spec's 3.
		assertEquals("库存(20)", text(sheet, R.id.numberCuCun_tv));

		choose(sheet, "粉色", "73");
		assertEquals("库存(3)", text(sheet, R.id.numberCuCun_tv));
		// The quantity reaches the stock of 3 before the third tap. That last tap is refused with
		// the toast, and the number stays 3.
		for (int i = 0; i < 3; i++) {
			sheet.findViewById(R.id.add_img).performClick();
		}
		assertEquals("数量不能大于库存量", ShadowToast.getTextOfLatestToast());
		assertEquals("3", text(sheet, R.id.number_tv));

		sheet.findViewById(R.id.shoppingCart_btn).performClick();
		// The add request is asynchronous; the store is read only after the sheet has started
		// finishing.
		TestSupport.waitUntil(sheet::isFinishing);
		JsonObject line = server.store().first("cart", "goodsId", "30102");
		// Expected row: user 1, 粉色, size 73, quantity 3, unit price 129, store 11. Goods id 30102
		// is the row for that colour and size.
		assertEquals(List.of("1", "粉色", "73", "3", "129", "11"),
				List.of(str(line, "userId"), str(line, "colorName"), str(line, "sizeName"), str(line, "goodsNum"), str(line, "goodsPrice"), str(line, "store")));
		// The sheet returns the added count in the "number" extra of its result.
		assertEquals("3", shadowOf(sheet).getResultIntent().getStringExtra("number"));

		// 购物车数量回到详情页；同一规格再加 1 件超过库存，由服务端拒绝
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 1, shadowOf(sheet).getResultIntent());
		// After the sheet's result is fed back to the detail page, the cart badge shows the 3
		// items.
		assertEquals("3", text(detail, R.id.shoppingCartNumberTv));
		SelectOperationActivity again = sheet(detail, R.id.join_Tv);
		choose(again, "粉色", "73");
		again.findViewById(R.id.shoppingCart_btn).performClick();
		// 3 already in the cart plus 1 more gives 4, which is over the stock of 3. The refusal
		// arrives asynchronously as a toast, so the test waits for it.
		TestSupport.waitUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		// The refused add leaves the cart row's quantity at 3.
		assertEquals("3", str(server.store().first("cart", "goodsId", "30102"), "goodsNum"));
	}

	@Test
	public void buyNowOrdersTheChosenColourAndSize() {
		ShoppingDetailActivity detail = ItemDetailTest.open(server, "301");
		SelectOperationActivity sheet = sheet(detail, R.id.buy_Tv);
		choose(sheet, "粉色", "73");
		// 蓝色没有 73 码：不能按先前选的粉色 73 下单
		tap(sheet.findViewById(R.id.colorGridview), R.id.select_tv, "蓝色");
		sheet.findViewById(R.id.sure_btn).performClick();
		// With 蓝色 and the stale size 73 chosen, confirming starts no activity and only shows the
		// 商品异常 toast.
		assertNull(shadowOf(sheet).getNextStartedActivity());
		assertEquals("商品异常", ShadowToast.getTextOfLatestToast());

		tap(sheet.findViewById(R.id.sizeGridview), R.id.select_tv, "66");
		// 蓝色 in size 66 has a stock of 8, so adding one more item is allowed.
		assertEquals("库存(8)", text(sheet, R.id.numberCuCun_tv));
		// One tap on add moves the quantity from 1 to 2.
		sheet.findViewById(R.id.add_img).performClick();
		sheet.findViewById(R.id.sure_btn).performClick();
		Intent order = shadowOf(sheet).getNextStartedActivity();
		assertEquals(OrderAllActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(2, order.getIntExtra("number", 0));
		// The total is 2 items × 129 = 258.
		assertEquals(258.0, order.getDoubleExtra("priceTotal", 0), 0);
		// The extra comes back as a Serializable, so the cast to the list type is unchecked.
		@SuppressWarnings("unchecked")
		ShoppingCartListBean store = ((List<ShoppingCartListBean>) order.getSerializableExtra("shoppingCartListBeans")).get(0);
		assertEquals("11", store.getStoreId());
		ShoppingCartBean line = store.getCartList().get(0);
		// Goods id 30104 is the row for 蓝色 size 66, ordered with quantity 2.
		assertEquals(List.of("30104", "蓝色", "66", "2"), List.of(line.getGoodsId(), line.getColorName(), line.getSizeName(), line.getGoodsNum()));
	}
}
