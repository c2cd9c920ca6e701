/*
 * Drives the search page through Robolectric. An empty query shows a toast and opens nothing.
 * Queries are kept as history, and the results page lists only the goods that match. Clearing the
 * history hides it, and it stays hidden on a later launch. The search helper builds a new
 * ShoppingSearchActivity for every query, so each query starts from a freshly created page.
 */
package com.ixlaren.abb.shopping;

import static com.ixlaren.abb.TestSupport.shown;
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

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.shopping.activity.ShoppingSearchActivity;
import com.ixlaren.abb.shopping.activity.ShoppingSearchResultActivity;

/** A search is kept in the history, shows matching goods only, and the history can be cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		// Runs before each test, so the server and the empty LoginBean are replaced for every test
		// method.
		TestSupport.newServer();
		MyApplication.loginBean = new LoginBean();
	}

	/**
	 * Builds and sets up a new search page, types the word and taps the search button. It returns
	 * the page so the caller can read the activity that the tap started.
	 */
	private static ShoppingSearchActivity search(String word) {
		ShoppingSearchActivity search = Robolectric.buildActivity(ShoppingSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.searchEdit)).setText(word);
		search.findViewById(R.id.searchBtn).performClick();
		return search;
	}

	@Test
	public void aSearchIsKeptAndShowsMatchingGoodsOnly() throws InterruptedException {
		// An empty word is refused on the page itself: the toast appears and no next activity is
		// recorded.
		ShoppingSearchActivity search = search("");
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// 历史按秒记时间：隔一秒再搜
		search("米粉");
		Thread.sleep(1100);
		search("奶粉");
		// The second 米粉 search must land in a later second than 奶粉. That later time is what puts
		// 米粉 ahead of 奶粉 in the history asserted below.
		Thread.sleep(1100);
		ShoppingSearchResultActivity result = TestSupport.next(search("米粉"), ShoppingSearchResultActivity.class);
		View grid = result.findViewById(R.id.shoppingBottomGridview);
		// Results load asynchronously, so the test waits for all three names before comparing
		// them.
		TestSupport.waitUntil(() -> shown(grid, R.id.name_tv).size() == 3);
		assertEquals(List.of("贝亲婴儿营养米粉225g", "亨氏铁锌钙营养米粉", "小皮有机大米粉"), shown(grid, R.id.name_tv));

		// 再进搜索页：历史保留，最近的在前，不重复；点一条历史即按它搜索
		ShoppingSearchActivity again = Robolectric.buildActivity(ShoppingSearchActivity.class).setup().get();
		View history = again.findViewById(R.id.searchHistoryListView);
		// 米粉 was searched twice but is listed once, ahead of 奶粉, because its second search is the
		// newest.
		assertEquals(List.of("米粉", "奶粉"), shown(history, R.id.name_tv));
		((ViewGroup) history).getChildAt(1).performClick();
		// Child 1 is the 奶粉 row. Tapping it starts a search whose "name" extra carries that word.
		assertEquals("奶粉", shadowOf(again).getNextStartedActivity().getStringExtra("name"));

		again.findViewById(R.id.deleteTv).performClick();
		assertEquals(View.INVISIBLE, history.getVisibility());
		// A newly built page shows the history still hidden. This proves the clearing was stored
		// and not just applied to the old view.
		View cleared = Robolectric.buildActivity(ShoppingSearchActivity.class).setup().get().findViewById(R.id.searchHistoryListView);
		assertEquals(View.INVISIBLE, cleared.getVisibility());
	}
}
