/*
 * Opens the shopping tab of MainActivity and checks its first page of ten goods and five top
 * categories. It then sorts by price descending and then ascending, pulls up for a second page and
 * filters by an age category. Finally it taps a category and checks that the category page is
 * opened with that category's id. The static helpers tap, prices and pullUp work only on views
 * already laid out. tap is also used by SelectOperationTest.
 */
package com.ixlaren.abb.shopping;

import static com.ixlaren.abb.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.shopping.activity.ShoppingSecondActiviy;

import stub.dgg.DggServer;

/** The shopping tab lists goods, sorts them by price, pages and filters by age. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTabTest {

	@Before
	public void setUp() {
		// Before each test a new server and an empty LoginBean are set. The age categories come
		// from the server's ageCategories table. Gson needs a TypeToken here because the target
		// type is a generic List.
		DggServer server = TestSupport.newServer();
		MyApplication.loginBean = new LoginBean();
		// 年龄分类由启动页读来
		Constants.categoryListBeans = new Gson().fromJson(server.store().table("ageCategories").toString(),
				new TypeToken<List<CategoryListBean>>() {
				}.getType());
	}

	/** taps the row of a list or grid that shows the text */
	static void tap(View list, int id, String text) {
		AdapterView<?> g = (AdapterView<?>) list;
		// The row is found by index among the shown texts. The text must be shown, and child i is
		// taken as the row at adapter position i, which holds while the first row is child 0.
		int i = shown(list, id).indexOf(text);
		// Position and id are both passed as i.
		g.performItemClick(g.getChildAt(i), i, i);
	}

	/** the page's goods shown as numbers: prices without "￥" */
	static List<Double> prices(View grid) {
		List<Double> prices = new ArrayList<Double>();
		for (String p : shown(grid, R.id.price_tv)) {
			// substring(1) drops the leading "￥", for example "￥12.9" gives 12.9.
			prices.add(Double.parseDouble(p.substring(1)));
		}
		return prices;
	}

	/** scrolls the pull-to-refresh page holding the view to its end and pulls it up: the next page is asked for */
	static void pullUp(View inside) {
		// Walks up the parents to the nearest ScrollView; the view above it is taken as the
		// pull-to-refresh container.
		View body = inside;
		while (!(body instanceof ScrollView)) {
			body = (View) body.getParent();
		}
		View pull = (View) body.getParent();
		// Scrolls to the height of the scroll view's content, so the content is at its end before
		// the upward drag.
		body.scrollTo(0, ((ScrollView) body).getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		// The drag starts 10 px above the container's bottom. It moves up 15 px per step over 20
		// steps, then lifts 300 px above the start.
		int y = pull.getHeight() - 10;
		send(pull, t, MotionEvent.ACTION_DOWN, y);
		for (int i = 1; i <= 20; i++) {
			send(pull, t, MotionEvent.ACTION_MOVE, y - 15 * i);
		}
		send(pull, t, MotionEvent.ACTION_UP, y - 300);
	}

	private static void send(View view, long downTime, int action, float y) {
		// Every event of the gesture shares the down time t, so together they form one touch
		// sequence at x = 100.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
		view.dispatchTouchEvent(event);
		// The event was taken from the pool by obtain, so it is handed back after dispatch.
		event.recycle();
	}

	@Test
	public void theTabListsGoodsSortsThemByPricePagesAndFiltersByAge() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tapping the third tab brings in the shopping page. Its grid view appears only later, so
		// the test waits for it before looking it up.
		main.findViewById(R.id.radio_3).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.shoppingBottomGridview) != null);
		View grid = main.findViewById(R.id.shoppingBottomGridview);
		View top = main.findViewById(R.id.shoppingTopGridview);
		// The first page holds 10 goods.
		TestSupport.waitUntil(() -> shown(grid, R.id.name_tv).size() == 10);
		assertEquals(List.of("奶粉辅食", "尿裤湿巾", "童装童鞋", "玩具益智", "品牌专区"), shown(top, R.id.onelevelTv));

		// 价格：先从高到低，再点一次从低到高
		main.findViewById(R.id.jgCk).performClick();
		// Once sorted descending, the first price is the highest one, 348.
		TestSupport.waitUntil(() -> prices(grid).get(0) == 348);
		List<Double> desc = prices(grid);
		assertEquals(10, desc.size());
		// Every price is at most the one before it.
		for (int i = 1; i < desc.size(); i++) {
			assertTrue(desc.get(i - 1) >= desc.get(i));
		}
		main.findViewById(R.id.jgCk).performClick();
		// A second tap reverses the order, so the cheapest, 12.9, comes first.
		TestSupport.waitUntil(() -> prices(grid).get(0) == 12.9);

		// 上拉加载第二页：20 件商品，价格从低到高到最贵
		pullUp(grid);
		// The second page is added to the first, making 20 goods. In ascending order the last one
		// is the most expensive, 348.
		TestSupport.waitUntil(() -> shown(grid, R.id.name_tv).size() == 20);
		assertEquals(348, prices(grid).get(19), 0);

		// 筛选“0-6个月”：只有适合的商品
		main.findViewById(R.id.sxCk).performClick();
		// The filter list sits in the popup window that tapping sxCk opened, fetched as the
		// application's latest popup.
		View ages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		// The age list fills in later; the test waits for its 6 entries before tapping child 1.
		TestSupport.waitUntil(() -> shown(ages, R.id.item_text).size() == 6);
		((ViewGroup) ages).getChildAt(1).performClick();
		// Only the 5 goods suited to that age remain.
		TestSupport.waitUntil(() -> shown(grid, R.id.name_tv).size() == 5);
		assertEquals(List.of("贝亲婴儿手口湿巾80抽", "好奇金装纸尿裤M码", "巴拉巴拉婴儿纯棉连体衣", "飞鹤星飞帆婴儿奶粉1段700g", "爱他美婴儿配方奶粉1段800g"),
				shown(grid, R.id.name_tv));

		// 点一级分类进入分类页
		tap(top, R.id.onelevelTv, "尿裤湿巾");
		Intent next = TestSupport.next(main);
		assertEquals(ShoppingSecondActiviy.class.getName(), next.getComponent().getClassName());
		// 尿裤湿巾 opens the category page with id "2".
		assertEquals("2", next.getStringExtra("id"));
	}
}
