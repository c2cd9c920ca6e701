package com.ixlaren.abb.home;

import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.circle.activity.ChildGuideDetailActivity;
import com.ixlaren.abb.circle.bean.ChildGuideBean;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.listview.XListView;
import com.ixlaren.abb.home.activity.BuyerActivity;
import com.ixlaren.abb.home.activity.HomeActivityActivity;
import com.ixlaren.abb.home.activity.InviteActivity;
import com.ixlaren.abb.home.activity.SpecialPerformanceActivity;
import com.ixlaren.abb.home.bean.ActivityHomeBean;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.sharesdk.onekeyshare.OnekeyShare;

import stub.dgg.DggServer;

/** Pages the home page opens: H2 sale and campaign pages, H5 invite, H6 buyer picks. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		MyApplication.loginBean = new LoginBean();
	}

	/** the home activity (banner, tile, sale) as the home page hands it on */
	private ActivityHomeBean activity(String id) {
		return new Gson().fromJson(server.store().first("homeActivities", "id", id).toString(), ActivityHomeBean.class);
	}

	/** texts of all views with the id under a view, in order */
	static List<String> all(View view, int id) {
		List<String> texts = new ArrayList<String>();
		if (view.getId() == id && view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(all(((ViewGroup) view).getChildAt(i), id));
		}
		return texts;
	}

	@Test
	public void salePageSortsByPriceBothWaysAndFiltersByAge() {
		Constants.categoryListBeans = new Gson().fromJson(server.store().table("ageCategories").toString(), new TypeToken<List<CategoryListBean>>() {
		}.getType());
		SpecialPerformanceActivity sale = Robolectric.buildActivity(SpecialPerformanceActivity.class, new Intent()
				.putExtra("activityHomeBean", activity("1")).putExtra("type", "3")).setup().get();
		View grid = sale.findViewById(R.id.shoppingBottomGridview);
		TestSupport.waitUntil(() -> all(grid, R.id.price_tv).size() == 10);

		sale.findViewById(R.id.jgCk).performClick();
		TestSupport.waitUntil(() -> all(grid, R.id.price_tv).get(0).equals("￥348"));
		assertEquals(List.of("￥348", "￥318", "￥268"), all(grid, R.id.price_tv).subList(0, 3));
		sale.findViewById(R.id.jgCk).performClick();
		TestSupport.waitUntil(() -> all(grid, R.id.price_tv).get(0).equals("￥12.9"));
		assertEquals(List.of("￥12.9", "￥15.8", "￥18.5"), all(grid, R.id.price_tv).subList(0, 3));

		sale.findViewById(R.id.sxCk).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView ages = (ListView) popup.getContentView().findViewById(R.id.list);
		shadowOf(ages).populateItems();
		ages.getChildAt(1).performClick();
		TestSupport.waitUntil(() -> all(grid, R.id.price_tv).size() == 2);
		assertEquals(List.of("￥198", "￥268"), all(grid, R.id.price_tv));
		assertEquals("0-6个月", ((TextView) sale.findViewById(R.id.sxCk)).getText().toString());
	}

	@Test
	public void tileWithALabelOpensTheSalesOfThatLabel() {
		HomeActivityActivity label = Robolectric.buildActivity(HomeActivityActivity.class, new Intent()
				.putExtra("activityHomeBean", activity("12"))).setup().get();
		ListView sales = (ListView) label.findViewById(R.id.homeMeasuredList).findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> sales.getAdapter().getCount() - sales.getHeaderViewsCount() - sales.getFooterViewsCount() == 10);

		assertEquals("爱他美奶粉专场", HomeTabTest.texts(sales, R.id.title_tv).get(0));
		assertEquals("新品尝鲜", ((TextView) label.findViewById(R.id.top_center_tv)).getText().toString());
	}

	@Test
	public void inviteSharesTheRegistrationLinkOfTheUser() {
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		invite.findViewById(R.id.inviteTv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

		MyApplication.loginBean = new Gson().fromJson(server.store().first("users", "userId", "1").toString(), LoginBean.class);
		invite.findViewById(R.id.inviteTv).performClick();
		assertEquals(server.getUrl() + "/login/regForm?userId=1", OnekeyShare.getLastShared().get("url"));
		assertEquals(server.getUrl() + "/login/regForm?userId=1", OnekeyShare.getLastShared().get("titleUrl"));
	}

	@Test
	public void buyerPickOpensItsDetailAndMorePicksLoad() {
		BuyerActivity buyer = Robolectric.buildActivity(BuyerActivity.class).setup().get();
		XListView list = (XListView) buyer.findViewById(R.id.orderList);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
		buyer.onLoadMore();
		TestSupport.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 11);

		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent detail = shadowOf(buyer).getNextStartedActivity();
		assertEquals(ChildGuideDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("宝宝第一口辅食，米粉还是果泥？", ((ChildGuideBean) detail.getSerializableExtra("childGuideBean")).getTitle());
		ChildGuideDetailActivity page = Robolectric.buildActivity(ChildGuideDetailActivity.class, detail).setup().get();
		assertEquals("宝宝第一口辅食，米粉还是果泥？", all(page.getWindow().getDecorView(), R.id.tvDetial).get(0));
	}
}
