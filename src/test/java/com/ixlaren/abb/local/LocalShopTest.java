/*
 * Tests the local tab and the store screens reached from it, against a server from TestSupport.
 * setUp fixes the device's last GPS location, so distances and nearest-first order come from one
 * point. localTab logs a user in, builds a fresh MainActivity into the shared main field, waits
 * for a nonzero latitude and opens the third radio tab; later next(main, ...) calls need main to
 * be that latest frame. search and pullUp drive the search box's IME action and a drag gesture,
 * the two ways the store and goods lists load narrower or further pages. Tests change server rows
 * directly to bind or unbind a user's store between screens.
 */
package com.ixlaren.abb.local;

import static com.ixlaren.abb.TestSupport.items;
import static com.ixlaren.abb.TestSupport.next;
import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.local.activity.LocalShopFirstActiviy;
import com.ixlaren.abb.local.activity.LocalShopFirstResultActivity;
import com.ixlaren.abb.local.activity.NearByLocalShopActivity;
import com.ixlaren.abb.local.bean.LocalBean;
import com.ixlaren.abb.shopping.activity.OrderAllActivity;
import com.ixlaren.abb.shopping.activity.SelectOperationActivity;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;

import stub.dgg.DggServer;

/** The local tab, nearby stores, a store's goods and categories. */
@RunWith(RobolectricTestRunner.class)
public class LocalShopTest {
	private DggServer server;
	/**
	 * Set by each localTab call; a second call replaces it, so later next(main, ...) calls look at
	 * the newest frame.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		// 设备在用户1家（上海浦东）
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2222);
		here.setLongitude(121.5447);
		// Time-stamped now and registered only for GPS_PROVIDER; other providers have no last
		// known location.
		here.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** the local tab of a logged-in user in a new main frame, once the location is known */
	private View localTab(String userId) {
		TestSupport.logIn(server, userId);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The location reaches MyApplication after setup, and a latitude of 0 means no fix has
		// arrived yet, so the tab is opened only once one is stored.
		TestSupport.waitUntil(() -> MyApplication.getInstance().getBDLocation().getLatitude() != 0);
		main.findViewById(R.id.radio_2).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.mylocalLinear) != null);
		View tab = main.findViewById(R.id.mylocalLinear);
		// Climbs from the store row to the first ancestor that also holds top_right_btn, so the
		// returned view covers the whole tab including its header button.
		while (tab.findViewById(R.id.top_right_btn) == null) {
			tab = (View) tab.getParent();
		}
		return tab;
	}

	private static void search(Activity a, String word) {
		EditText searchEt = (EditText) a.findViewById(R.id.searchEt);
		searchEt.setText(word);
		// Focus is put on the box before IME_ACTION_SEARCH is fired, the same action the
		// keyboard's search key sends.
		shadowOf(a).setCurrentFocus(searchEt);// 光标在搜索框
		searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** a finger dragging the goods area up past its end */
	private static void pullUp(View v) {
		// All events share one down time and event time.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 700, 0));
		// Moves run from y 650 down to 100 in steps of 50, twelve in all, so the finger travels
		// 600 pixels up from the down point at 700.
		for (int y = 650; y >= 100; y -= 50) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The finger lifts at y 100, where the last move stopped.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 100, 0));
	}

	@Test
	public void theTabShowsTheUsersStoreOrThePlaceholderUntilOneIsBound() {
		// User 1 has a bound store in the server data, so the store block shows and the
		// placeholder is hidden.
		View tab = localTab("1");
		TestSupport.waitUntil(() -> tab.findViewById(R.id.linear).isShown());
		assertFalse(tab.findViewById(R.id.nodataRel).isShown());
		assertEquals("爱宝贝母婴生活馆(陆家嘴店)", text(tab, R.id.localNameTv));
		assertEquals("电话：021-58880001", text(tab, R.id.localMobileTv));
		// A distance of a kilometre or more is shown in km with one decimal, while the nearby list
		// shows a shorter one in whole metres.
		assertEquals("距离：3.9km", text(tab, R.id.localDistenceTv));
		assertTrue(tab.findViewById(R.id.activityImg).isShown());
		tab.findViewById(R.id.mylocalLinear).performClick();
		// The store row starts LocalShopFirstResultActivity with a serialized LocalBean whose shop
		// id is user 1's bound store.
		assertEquals("1", ((LocalBean) next(main, LocalShopFirstResultActivity.class).getIntent().getSerializableExtra("localBean")).getShopId());

		View other = localTab("2");
		// An address label with no address after it marks the no-store state and tells that the
		// second tab finished loading.
		TestSupport.waitUntil(() -> "地址：".equals(text(other, R.id.localAddressTv)));
		assertTrue(other.findViewById(R.id.nodataRel).isShown());
		assertFalse(other.findViewById(R.id.linear).isShown());
		// 绑定了门店后，从附近门店回来本地页刷新
		server.store().first("users", "userId", "2").addProperty("shopId", "2");
		other.findViewById(R.id.text2).performClick();
		// Peeked, not taken, so next() below can still pop the same start; the intent is kept to
		// route the result back.
		Intent sent = shadowOf(main).peekNextStartedActivityForResult().intent;
		NearByLocalShopActivity nearby = next(main, NearByLocalShopActivity.class);
		nearby.findViewById(R.id.top_left_btn_image).performClick();
		// Delivers the nearby screen's result code to main as if returning from it, after which
		// the tab is expected to reload with the new store.
		shadowOf(main).receiveResult(sent, shadowOf(nearby).getResultCode(), null);
		TestSupport.waitUntil(() -> other.findViewById(R.id.linear).isShown());
		assertEquals("爱宝贝母婴生活馆(世纪公园店)", text(other, R.id.localNameTv));
	}

	/** a user without a store buys in the nearest store; after the order the local tab shows that store */
	@Test
	public void orderingInANearbyStoreMakesItTheUsersStore() {
		// Unbinds user 1 on the server so the tab starts on the placeholder.
		server.store().first("users", "userId", "1").remove("shopId");
		View tab = localTab("1");
		TestSupport.waitUntil(() -> tab.findViewById(R.id.nodataRel).isShown());
		tab.findViewById(R.id.text2).performClick();
		NearByLocalShopActivity nearby = next(main, NearByLocalShopActivity.class);
		ListView list = (ListView) nearby.findViewById(R.id.xListView);
		TestSupport.waitUntil(() -> items(list, R.id.localNameTv).size() == 10);
		// Position 1 is the store the comment names, the one items() lists first in the nearby
		// test, so list positions run one ahead of items().
		list.performItemClick(null, 1, 1); // 世纪公园店
		LocalShopFirstResultActivity goods = next(nearby, LocalShopFirstResultActivity.class);
		AdapterView<?> grid = (AdapterView<?>) goods.findViewById(R.id.shoppingBottomGridview);
		TestSupport.waitUntil(() -> items(grid, R.id.name_tv).contains("贝亲宝宝苹果果泥"));
		// The cell is built from the adapter at the product's index and clicked, rather than
		// looked up among laid-out children.
		grid.getAdapter().getView(items(grid, R.id.name_tv).indexOf("贝亲宝宝苹果果泥"), null, grid).performClick();
		ShoppingDetailActivity detail = next(goods, ShoppingDetailActivity.class);
		TestSupport.waitUntil(() -> detail.findViewById(R.id.webView) != null);
		detail.findViewById(R.id.buy_Tv).performClick();
		SelectOperationActivity sheet = next(detail, SelectOperationActivity.class);
		sheet.findViewById(R.id.sure_btn).performClick();
		OrderAllActivity order = next(sheet, OrderAllActivity.class);
		// The order is submitted only after the receiver line has loaded.
		TestSupport.waitUntil(() -> text(order, R.id.textview_receiver).equals("收货人:小米妈妈"));
		order.findViewById(R.id.sureOrderBtn).performClick();
		// Submitting opens a confirm dialog; its OK button places the order.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.waitUntil(() -> order.isFinishing());

		// The same tab view from before is checked, so the order has to bind the store without the
		// test reopening the tab.
		TestSupport.waitUntil(() -> tab.findViewById(R.id.linear).isShown());
		assertEquals("爱宝贝母婴生活馆(世纪公园店)", text(tab, R.id.localNameTv));
	}

	@Test
	public void nearbyStoresComeNearestFirstPageByPageAndASearchNarrowsThem() {
		// top_right_btn is reachable only because localTab climbed to the view that holds it.
		localTab("1").findViewById(R.id.top_right_btn).performClick();
		NearByLocalShopActivity nearby = next(main, NearByLocalShopActivity.class);
		ListView list = (ListView) nearby.findViewById(R.id.xListView);
		// A page holds 10 stores; the footer click below asks for the next page, making 11 in
		// total.
		TestSupport.waitUntil(() -> items(list, R.id.localNameTv).size() == 10);
		assertEquals("爱宝贝母婴生活馆(世纪公园店)", items(list, R.id.localNameTv).get(0));
		// Under a kilometre the distance is shown in whole metres.
		assertEquals("距离：956m", items(list, R.id.localDistenceTv).get(0));
		assertEquals("爱宝贝母婴生活馆(陆家嘴店)", items(list, R.id.localNameTv).get(1));

		nearby.findViewById(R.id.xlistview_footer_content).performClick();
		TestSupport.waitUntil(() -> items(list, R.id.localNameTv).size() == 11);
		assertEquals("爱宝贝母婴生活馆(朝阳店)", items(list, R.id.localNameTv).get(10));

		// A search replaces the paged list with only the matching stores, nearest first.
		search(nearby, "宝宝乐");
		TestSupport.waitUntil(() -> items(list, R.id.localNameTv).size() == 3);
		assertEquals(List.of("宝宝乐童装(张江店)", "宝宝乐童装(五角场店)", "宝宝乐童装(松江店)"), items(list, R.id.localNameTv));
		search(nearby, "没有这家");
		// With no match the list gives way to the empty placeholder.
		TestSupport.waitUntil(() -> nearby.findViewById(R.id.nodataRel).isShown());
		assertEquals("暂无附近的门店", text(nearby.findViewById(R.id.nodataRel), R.id.text1));
	}

	@Test
	public void aStoresGoodsPageSearchesAndPagesAndACategoryOpensItsGoods() {
		View tab = localTab("1");
		TestSupport.waitUntil(() -> tab.findViewById(R.id.linear).isShown());
		tab.findViewById(R.id.mylocalLinear).performClick();
		LocalShopFirstResultActivity goods = next(main, LocalShopFirstResultActivity.class);
		AdapterView<?> grid = (AdapterView<?>) goods.findViewById(R.id.shoppingBottomGridview);
		// The first goods page holds 10 items; the pull-up loads the next page, which adds one.
		TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 10);
		assertEquals("爱宝贝母婴生活馆(陆家嘴店)", text(goods, R.id.top_center_tv));
		pullUp(goods.findViewById(R.id.scrollview));
		TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 11);

		search(goods, "奶粉");
		// The search leaves the 6 goods whose name holds the word, and the loop checks each of
		// them.
		TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 6);
		for (String name : items(grid, R.id.name_tv)) {
			assertTrue(name, name.contains("奶粉"));
		}

		goods.findViewById(R.id.top_right_btn_imgs).performClick();
		LocalShopFirstActiviy types = next(goods, LocalShopFirstActiviy.class);
		ListView groups = (ListView) types.findViewById(R.id.localShopFirstListView);
		TestSupport.waitUntil(() -> groups.getAdapter().getCount() > 0);
		assertEquals(List.of("奶粉", "辅食", "尿裤", "益智玩具"), items(groups, R.id.name_tv));
		// getView builds the category row directly, so its inner grid can be read without layout;
		// index 1 is the second category.
		View group = groups.getAdapter().getView(1, null, groups);
		AdapterView<?> cells = (AdapterView<?>) group.findViewById(R.id.shoppingTopGridview);
		assertEquals(List.of("米粉"), items(cells, R.id.name_tv));
		// Choosing a sub-category opens the same goods screen, limited to that sub-category.
		cells.getAdapter().getView(0, null, cells).performClick();
		LocalShopFirstResultActivity rice = next(types, LocalShopFirstResultActivity.class);
		AdapterView<?> riceGrid = (AdapterView<?>) rice.findViewById(R.id.shoppingBottomGridview);
		TestSupport.waitUntil(() -> riceGrid.getAdapter().getCount() == 3);
		assertEquals(List.of("贝亲婴儿营养米粉225g", "亨氏铁锌钙营养米粉", "小皮有机大米粉"), items(riceGrid, R.id.name_tv));
	}
}
