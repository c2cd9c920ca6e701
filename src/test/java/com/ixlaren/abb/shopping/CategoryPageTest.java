/*
 * Opens a first-level category page with no user logged in and checks its two lists: the
 * second-level groups, each with a grid of sub-categories, and the paged goods grid. It then pulls
 * up to load the second page. Tapping a sub-category opens a result page listing only that
 * sub-category's goods.
 */
package com.ixlaren.abb.shopping;

import static com.ixlaren.abb.TestSupport.shown;
import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.shopping.activity.ShoppingSecondActiviy;
import com.ixlaren.abb.shopping.activity.ShoppingSecondResultActivity;

/** A first-level category page lists its second-level groups and their goods. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {

	@Before
	public void setUp() {
		TestSupport.newServer();
		MyApplication.loginBean = new LoginBean();
	}

	@Test
	public void aCategoryPageListsItsGroupsAndGoodsAndAGroupOpensItsGoods() {
		// The title comes from the name extra, and the id picks the first-level category.
		ShoppingSecondActiviy page = Robolectric.buildActivity(ShoppingSecondActiviy.class,
				new Intent().putExtra("id", "1").putExtra("name", "奶粉辅食")).setup().get();
		assertEquals("奶粉辅食", text(page, R.id.top_center_tv));
		View groups = page.findViewById(R.id.shoppingTopListView);
		View grid = page.findViewById(R.id.shoppingBottomGridview);
		// Waits for both lists: the two groups and the first page of 10 goods.
		TestSupport.waitUntil(() -> shown(groups, R.id.name_tv).size() == 2 && shown(grid, R.id.name_tv).size() == 10);
		assertEquals(List.of("奶粉", "辅食"), shown(groups, R.id.name_tv));
		// The second group has its own grid of sub-categories.
		View cells = ((ViewGroup) groups).getChildAt(1).findViewById(R.id.shoppingTopGridview);
		assertEquals(List.of("米粉", "果泥"), shown(cells, R.id.name_tv));

		// 第二页：本分类 12 件商品
		ShoppingTabTest.pullUp(grid);
		// Pulling up loads the rest, 12 goods in all, including one that is not on the first page.
		TestSupport.waitUntil(() -> shown(grid, R.id.name_tv).size() == 12);
		assertTrue(shown(grid, R.id.name_tv).contains("伊威宝宝胡萝卜泥"));

		// 点“米粉”：只有米粉
		((ViewGroup) cells).getChildAt(0).performClick();
		// The first cell of the second group opens the result page with that cell's own id, 121,
		// and name, and lists three goods.
		ShoppingSecondResultActivity result = TestSupport.next(page, ShoppingSecondResultActivity.class);
		assertEquals("121", result.getIntent().getStringExtra("id"));
		assertEquals("米粉", text(result, R.id.top_center_tv));
		View goods = result.findViewById(R.id.shoppingBottomGridview);
		TestSupport.waitUntil(() -> shown(goods, R.id.name_tv).size() == 3);
		assertEquals(List.of("贝亲婴儿营养米粉225g", "亨氏铁锌钙营养米粉", "小皮有机大米粉"), shown(goods, R.id.name_tv));
	}
}
