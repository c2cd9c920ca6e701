/*
 * Opens the brand list with no user logged in and walks from a letter section to one brand's goods
 * page. It then narrows that page's goods through its category popup. Each list is read with shown
 * after waitUntil, because rows appear only once the stub server answers.
 */
package com.ixlaren.abb.shopping;

import static com.ixlaren.abb.TestSupport.shown;
import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.shopping.activity.BrankActivity;
import com.ixlaren.abb.shopping.activity.OnlineBrandActivity;

/** The brands on sale, by first letter; a brand opens its goods, narrowed by its sub-categories. */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {

	@Before
	public void setUp() {
		// Each test gets a fresh server and a new, empty LoginBean instead of a login.
		TestSupport.newServer();
		MyApplication.loginBean = new LoginBean();
	}

	@Test
	public void aBrandOpensItsGoodsAndASubCategoryNarrowsThem() {
		OnlineBrandActivity brands = Robolectric.buildActivity(OnlineBrandActivity.class).setup().get();
		View letters = brands.findViewById(R.id.onlineBrandList);
		TestSupport.waitUntil(() -> shown(letters, R.id.sortTv).size() == 4);
		assertEquals(List.of("A", "B", "H", "L"), shown(letters, R.id.sortTv));
		// Section 1 is letter B, and each section nests its own brand list under the same view id.
		View b = ((ViewGroup) letters).getChildAt(1).findViewById(R.id.onlineBrandList);
		assertEquals(List.of("贝亲", "巴拉巴拉"), shown(b, R.id.nameTv));

		((ViewGroup) b).getChildAt(1).performClick();
		// Tapping the second brand of B opens a page titled with that brand's name and listing its
		// two goods.
		BrankActivity brank = TestSupport.next(brands, BrankActivity.class);
		assertEquals("巴拉巴拉", text(brank, R.id.top_center_tv));
		View grid = brank.findViewById(R.id.shoppingBottomGridview);
		TestSupport.waitUntil(() -> shown(grid, R.id.name_tv).size() == 2);
		assertEquals(List.of("巴拉巴拉婴儿纯棉连体衣", "巴拉巴拉儿童加绒外套"), shown(grid, R.id.name_tv));

		// 分类：全部、连体衣、外套；选“外套”
		brank.findViewById(R.id.flCk).performClick();
		// The popup is not part of the activity's views, so it is taken from the application's
		// shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View options = popup.getContentView().findViewById(R.id.list);
		TestSupport.waitUntil(() -> shown(options, R.id.item_text).size() == 3);
		assertEquals(List.of("全部", "连体衣", "外套"), shown(options, R.id.item_text));
		((ViewGroup) options).getChildAt(2).performClick();
		TestSupport.waitUntil(() -> shown(grid, R.id.name_tv).size() == 1);
		assertEquals("巴拉巴拉儿童加绒外套", shown(grid, R.id.name_tv).get(0));
		assertEquals("外套", text(brank, R.id.flCk));
	}
}
