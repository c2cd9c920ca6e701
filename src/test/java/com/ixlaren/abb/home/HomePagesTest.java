/*
 * Opens the pages that the home page leads to, each against a fresh stub server with an empty
 * LoginBean, so every test starts logged out. Screens are built directly by Robolectric. The
 * Intent extras carry beans built from rows in the server's store, in the form a tapped home tile
 * would pass them. Every remote load is awaited with TestSupport.waitUntil before any assertion,
 * and clicks are followed by checks on views or on the next started activity.
 */
package com.ixlaren.abb.home;

import static com.ixlaren.abb.TestSupport.shown;
import static com.ixlaren.abb.TestSupport.text;
import static com.ixlaren.abb.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.circle.activity.ChildGuideDetailActivity;
import com.ixlaren.abb.circle.bean.ChildGuideBean;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.listview.XListView;
import com.ixlaren.abb.home.activity.BuyerActivity;
import com.ixlaren.abb.home.activity.HomeActivityActivity;
import com.ixlaren.abb.home.activity.HomeCategoryActivity;
import com.ixlaren.abb.home.activity.InviteActivity;
import com.ixlaren.abb.home.activity.SpecialPerformanceActivity;
import com.ixlaren.abb.home.bean.ActivityHomeBean;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.sharesdk.onekeyshare.OnekeyShare;

import stub.dgg.DggServer;

/** Pages the home page opens: sale, campaign and great-value pages, invite, buyer picks. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
	@Rule
	public final TestRule localActivities = TestSupport.allowLocalActivities(); // 超值精选的页签是嵌入的 Activity
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		// A blank LoginBean means no user is logged in; the invite test relies on that before it
		// calls logIn.
		MyApplication.loginBean = new LoginBean();
	}

	/** the home activity (banner, tile, sale) as the home page hands it on */
	private ActivityHomeBean activity(String id) {
		// Reads one homeActivities row by id and converts it with Gson into the bean that pages
		// receive as an extra.
		return new Gson().fromJson(server.store().first("homeActivities", "id", id).toString(), ActivityHomeBean.class);
	}

	@Test
	public void salePageSortsByPriceBothWaysAndFiltersByAge() {
		// The age categories are placed in the shared constant before the sale page exists,
		// because the filter popup lists them from there.
		Constants.categoryListBeans = new Gson().fromJson(server.store().table("ageCategories").toString(), new TypeToken<List<CategoryListBean>>() {
		}.getType());
		SpecialPerformanceActivity sale = Robolectric.buildActivity(SpecialPerformanceActivity.class, new Intent()
				.putExtra("activityHomeBean", activity("1")).putExtra("type", "3")).setup().get();
		View grid = sale.findViewById(R.id.shoppingBottomGridview);
		// The first page holds 10 items; sorting and filtering are checked against this loaded
		// page.
		TestSupport.waitUntil(() -> texts(grid, R.id.price_tv).size() == 10);

		// The first click on the price sort puts the highest price first; the second click flips
		// it to lowest first.
		sale.findViewById(R.id.jgCk).performClick();
		TestSupport.waitUntil(() -> texts(grid, R.id.price_tv).get(0).equals("￥348"));
		assertEquals(List.of("￥348", "￥318", "￥268"), texts(grid, R.id.price_tv).subList(0, 3));
		sale.findViewById(R.id.jgCk).performClick();
		TestSupport.waitUntil(() -> texts(grid, R.id.price_tv).get(0).equals("￥12.9"));
		assertEquals(List.of("￥12.9", "￥15.8", "￥18.5"), texts(grid, R.id.price_tv).subList(0, 3));

		sale.findViewById(R.id.sxCk).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView ages = (ListView) popup.getContentView().findViewById(R.id.list);
		// The popup's list is not laid out on its own in Robolectric; populateItems creates the
		// rows so getChildAt can find them.
		shadowOf(ages).populateItems();
		// Choosing the second age option leaves only two items, and its label replaces the filter
		// button text.
		ages.getChildAt(1).performClick();
		TestSupport.waitUntil(() -> texts(grid, R.id.price_tv).size() == 2);
		assertEquals(List.of("￥198", "￥268"), texts(grid, R.id.price_tv));
		assertEquals("0-6个月", text(sale, R.id.sxCk));
	}

	@Test
	public void tileWithALabelOpensTheSalesOfThatLabel() {
		HomeActivityActivity label = Robolectric.buildActivity(HomeActivityActivity.class, new Intent()
				.putExtra("activityHomeBean", activity("12"))).setup().get();
		ListView sales = (ListView) label.findViewById(R.id.homeMeasuredList).findViewById(android.R.id.list);
		// Counts only data rows by subtracting headers and footers from the adapter count.
		TestSupport.waitUntil(() -> sales.getAdapter().getCount() - sales.getHeaderViewsCount() - sales.getFooterViewsCount() == 10);

		assertEquals("爱他美奶粉专场", shown(sales, R.id.title_tv).get(0));
		// The page title is taken from the label of the tile that opened it.
		assertEquals("新品尝鲜", text(label, R.id.top_center_tv));
	}

	@Test
	public void greatValueTileListsTodaysPicksAndTheComingOnes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banners = (ViewPager) main.findViewById(R.id.homeTop_vp);
		TestSupport.waitUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3); // 轮播与专题图同一次取来
		main.findViewById(R.id.ImgA).performClick();
		HomeCategoryActivity picks = TestSupport.next(main, HomeCategoryActivity.class);
		assertEquals("超值精选", text(picks, R.id.top_center_tv));
		View page = picks.getWindow().getDecorView();
		TestSupport.waitUntil(() -> texts(page, R.id.name_tv).size() == 6); // 今日尚新：专题的商品（两列瀑布流）
		// Compared as sets, so the order the two-column layout places items in does not matter.
		assertEquals(Set.of("爱他美婴儿配方奶粉1段800g", "贝亲婴儿营养米粉225g", "好奇金装纸尿裤M码", "贝亲婴儿手口湿巾80抽", "巴拉巴拉婴儿纯棉连体衣",
				"乐高得宝大颗粒积木"), Set.copyOf(texts(page, R.id.name_tv)));

		picks.findViewById(R.id.radio_18).performClick(); // 每日优果：明天 10 点开售的
		TestSupport.waitUntil(() -> texts(page, R.id.name_tv).size() == 4);
		assertEquals(Set.of("好奇铂金装拉拉裤L码", "木质动物拼图", "飞鹤星飞帆婴儿奶粉1段700g", "巴拉巴拉儿童加绒外套"), Set.copyOf(texts(page, R.id.name_tv)));
		// Every item on this tab shows the same opening time: tomorrow's MM-dd date followed by
		// 10:00:00.
		assertEquals(Set.of(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM-dd")) + " 10:00:00开售"),
				Set.copyOf(texts(page, R.id.timeTv)));
	}

	@Test
	public void inviteSharesTheRegistrationLinkOfTheUser() {
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		invite.findViewById(R.id.inviteTv).performClick();
		// While logged out, the invite button sends the user to login instead of sharing.
		assertEquals(LoginActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

		TestSupport.logIn(server, "1");
		invite.findViewById(R.id.inviteTv).performClick();
		// After logIn on the same screen, both the share link and the title link embed the
		// logged-in user's id in the registration URL.
		assertEquals(server.getUrl() + "/login/regForm?userId=1", OnekeyShare.getLastShared().get("url"));
		assertEquals(server.getUrl() + "/login/regForm?userId=1", OnekeyShare.getLastShared().get("titleUrl"));
	}

	@Test
	public void buyerPickOpensItsDetailAndMorePicksLoad() {
		BuyerActivity buyer = Robolectric.buildActivity(BuyerActivity.class).setup().get();
		XListView list = (XListView) buyer.findViewById(R.id.orderList);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
		// Calls the load-more handler directly instead of scrolling; the second page adds one
		// item, making 11.
		buyer.onLoadMore();
		TestSupport.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 11);

		// Row 2 is clicked, and 2 is passed as both position and id.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent detail = shadowOf(buyer).getNextStartedActivity();
		assertEquals(ChildGuideDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The chosen pick travels as a serializable extra, and its title is checked before the
		// detail screen is opened.
		assertEquals("宝宝第一口辅食，米粉还是果泥？", ((ChildGuideBean) detail.getSerializableExtra("childGuideBean")).getTitle());
		// The detail screen is built from the captured intent, as the real launch would do.
		ChildGuideDetailActivity page = Robolectric.buildActivity(ChildGuideDetailActivity.class, detail).setup().get();
		assertEquals("宝宝第一口辅食，米粉还是果泥？", texts(page.getWindow().getDecorView(), R.id.tvDetial).get(0));
	}
}
