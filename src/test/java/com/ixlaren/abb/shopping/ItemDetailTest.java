/*
 * Opens an item's detail page for user 1 the way a goods list does, from the stored goods row, and
 * checks the member-level prices, the cart badge and each tab's content. The second test recreates
 * a loaded page. It then makes the detail request fail and checks that a fresh page disables
 * buying and that its tabs stay empty.
 */
package com.ixlaren.abb.shopping;

import static com.ixlaren.abb.TestSupport.shown;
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
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.activity.ShoppingDetailPictureActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;

import stub.dgg.DggServer;

/** An item's detail shows its price by member level, its parameters, reviews, cart count and pictures. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
	}

	/** how a goods list opens the detail page of these goods */
	private static Intent intent(DggServer server, String goodsId) {
		// The goods row is turned into JSON and parsed into a ShoppingBean, the extra a goods list
		// passes, so the page starts from the same data.
		ShoppingBean bean = new Gson().fromJson(server.store().first("goods", "goodsId", goodsId).toString(), ShoppingBean.class);
		return new Intent().putExtra("shoppingBean", bean);
	}

	/** the detail page as a goods list opens it, once its answer has come */
	static ShoppingDetailActivity open(DggServer server, String goodsId) {
		ShoppingDetailActivity detail = Robolectric.buildActivity(ShoppingDetailActivity.class, intent(server, goodsId)).setup().get();
		// The web view appears only after the detail answer, so waiting for it means the page has
		// loaded.
		TestSupport.waitUntil(() -> detail.findViewById(R.id.webView) != null);
		return detail;
	}

	@Test
	public void theDetailShowsThePriceOfTheMembersLevelParametersReviewsAndPictures() {
		// User 1's cart is set to a single row with quantity 2, which the cart badge must show.
		server.store().delete("cart", "userId", "1");
		server.store().insert("cart", "id", DggServer.obj("userId", "1", "goodsId", "20101", "goodsNum", "2"));
		ShoppingDetailActivity detail = open(server, "101");
		assertEquals("爱他美婴儿配方奶粉1段800g", text(detail, R.id.name_tv));
		// User 1 sees the V1 price, 268, and the line below shows the sale price and the V2 price.
		assertEquals("￥268", text(detail, R.id.price_tv));
		assertEquals("V1专享价", text(detail, R.id.priceTagTv));
		assertEquals("商品售价：￥288\t\t\t\tV2专享价：￥258", text(detail, R.id.shoppingPriceTv));
		assertEquals("淘宝价：￥329", text(detail, R.id.originalPriceTv));
		TestSupport.waitUntil(() -> detail.findViewById(R.id.shoppingCartNumberTv).getVisibility() == View.VISIBLE);
		assertEquals("2", text(detail, R.id.shoppingCartNumberTv));

		detail.findViewById(R.id.cs_rb).performClick();
		TestSupport.waitUntil(() -> detail.findViewById(R.id.contentTv) != null);
		// The parameter rows are found by climbing two parents from a content label.
		ViewGroup rows = (ViewGroup) detail.findViewById(R.id.contentTv).getParent().getParent();
		assertEquals(List.of("品牌", "段数", "净含量", "产地"), shown(rows, R.id.nameTv));
		assertEquals("爱他美", text(rows.getChildAt(0), R.id.contentTv));

		detail.findViewById(R.id.comment_rb).performClick();
		TestSupport.waitUntil(() -> detail.findViewById(R.id.comment_content_tv) != null);
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.comment_content_tv).getParent().getParent();
		assertEquals(List.of("宝宝很爱喝，冲调不结块。", "物流很快，正品。"), shown(comments, R.id.comment_content_tv));
		assertEquals(List.of("大宝爸爸", "匿名"), shown(comments, R.id.comment_title_tv));

		// 咨询：客服聊天的替身什么也不打开
		detail.findViewById(R.id.zx_Tv).performClick();
		// The chat stub opens nothing, so no activity is started.
		assertNull(shadowOf(detail).getNextStartedActivity());

		detail.findViewById(R.id.shoppingdetailImg).performClick();
		ShoppingDetailPictureActivity pictures = TestSupport.next(detail, ShoppingDetailPictureActivity.class);
		// The picture page holds 3 pictures.
		assertEquals(3, ((ViewGroup) pictures.findViewById(R.id.definedview)).getChildCount());
	}

	@Test
	public void theTabsWaitForTheDetailAndThePageSurvivesBeingRecreated() {
		Intent intent = intent(server, "101");
		ActivityController<ShoppingDetailActivity> page = Robolectric.buildActivity(ShoppingDetailActivity.class, intent).setup();
		TestSupport.waitUntil(() -> page.get().findViewById(R.id.webView) != null);
		page.get().findViewById(R.id.cs_rb).performClick();
		TestSupport.waitUntil(() -> page.get().findViewById(R.id.contentTv) != null);
		// Recreating the page after the parameter tab has loaded must not throw.
		page.recreate(); // 转屏等重建：系统用无参构造重建各页签

		// From here on every detail request fails. A page built now must disable buying, and its
		// parameter tab must show nothing. The server is new per test, so this handler does not
		// reach the other test.
		server.on("ItemAction$findItemById", (store, p) -> {
			throw new DggServer.Fail("网络异常");
		});
		ShoppingDetailActivity failed = Robolectric.buildActivity(ShoppingDetailActivity.class, intent).setup().get();
		TestSupport.waitUntil(() -> !failed.findViewById(R.id.buy_Tv).isEnabled());
		failed.findViewById(R.id.cs_rb).performClick();
		assertNull(failed.findViewById(R.id.contentTv));
	}
}
