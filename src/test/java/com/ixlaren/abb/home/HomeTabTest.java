/*
 * Drives the home tab of MainActivity against a stub server with no user logged in. setUp copies
 * the server's indexNav rows into IndexNavDb, clearing it first, so the column bar is built from
 * exactly those columns. Fragments in the home pager are found by the tag FragmentPagerAdapter
 * gives them. Scan results are fed back through receiveResult, and started activities are read
 * with TestSupport.next or Robolectric's started-activity record.
 */
package com.ixlaren.abb.home;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.db.IndexNavDb;
import com.ixlaren.abb.home.activity.NewPeopleActivity;
import com.ixlaren.abb.home.activity.NewPeopleGuideActivity;
import com.ixlaren.abb.home.fragment.HomeFirstFragment;
import com.ixlaren.abb.login.bean.IndexNavBean;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.zxing.CaptureActivity;

import stub.dgg.DggServer;

/** The home tab: home page, scan, new-user guide. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		MyApplication.loginBean = new LoginBean();
		// 启动页存下的首页栏目
		List<IndexNavBean> columns = new Gson().fromJson(server.store().table("indexNav").toString(), new TypeToken<List<IndexNavBean>>() {
		}.getType());
		// Clearing first means only the server's columns are saved, not left-over rows or
		// defaults.
		IndexNavDb.getInstance(RuntimeEnvironment.getApplication()).deleteData();
		IndexNavDb.getInstance(RuntimeEnvironment.getApplication()).saveData(columns);
	}

	static Fragment page(MainActivity main, int i) {
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
		// finds the page fragment once the pager has created it, and null before that.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + i);
	}

	@Test
	public void homeShowsColumnsBannersFirstPageAndLoadsTheSecond() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(List.of("今日特卖", "母婴用品", "童装童鞋"), shown(main.findViewById(R.id.mRadioGroup_content), 0));
		HomeFirstFragment first = (HomeFirstFragment) page(main, 0);
		ListView list = (ListView) first.getView().findViewById(R.id.homeMeasuredList);
		// The first page of sales holds 10 entries.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 10);
		assertEquals("爱他美奶粉专场", shown(list, R.id.title_tv).get(0));
		assertEquals(3, ((ViewPager) first.getView().findViewById(R.id.homeTop_vp)).getAdapter().getCount());
		assertEquals(List.of("签到", "邀请", "买手推荐", "优惠券"), shown(first.getView().findViewById(R.id.typeMeasureGridView), R.id.ydTv));

		// Calls the pull-up handler directly with the fragment's own scroll view to load the next
		// page; five more sales make 15, and the last one sits at index 14.
		first.onPullUpToRefresh((PullToRefreshScrollView) first.getView().findViewById(R.id.scrollview));
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 15);
		assertEquals("益智玩具专场", shown(list, R.id.title_tv).get(14));

		// 其他栏目：该栏目的特卖
		main.findViewById(2).performClick();
		// Clicking the column whose view id is 2 brings up pager page 2. Its list is wrapped in a
		// PullToRefreshListView, so the inner ListView is taken from getRefreshableView.
		ListView other = ((PullToRefreshListView) page(main, 2).getView().findViewById(R.id.homeMeasuredList)).getRefreshableView();
		TestSupport.waitUntil(() -> other.getAdapter().getCount() - other.getHeaderViewsCount() - other.getFooterViewsCount() == 3);
		// A second wait, because the adapter count alone doesn't ensure that the rows showing
		// titles are on screen yet.
		TestSupport.waitUntil(() -> !shown(other, R.id.title_tv).isEmpty());
		assertEquals("巴拉巴拉童装", shown(other, R.id.title_tv).get(0));
	}

	@Test
	public void scannedItemCodeOpensThatItemAndOtherCodesAreAnswered() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = main.getSupportFragmentManager().findFragmentById(R.id.flReplace).getView();
		home.findViewById(R.id.top_right_btn_imgs).performClick();
		// The scanner is started for a result, so this reads the result-request record and not the
		// plain started list.
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		// Clearing the record means each TestSupport.next below sees only what one scan result
		// starts.
		shadowOf(main).clearNextStartedActivities();
		// A product barcode known to the stub opens that item's detail page with goods id 101.
		shadowOf(main).receiveResult(scan, 1, new Intent().putExtra("Code", "4008976022329"));
		Intent item = TestSupport.next(main);
		assertEquals(ShoppingDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("101", ((ShoppingBean) item.getSerializableExtra("shoppingBean")).getGoodsId());

		// A scanned web address is opened with ACTION_VIEW on the same URL.
		shadowOf(main).receiveResult(scan, 1, new Intent().putExtra("Code", "https://www.example.com/p/1"));
		Intent web = TestSupport.next(main);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.example.com/p/1", web.getDataString());

		shadowOf(main).receiveResult(scan, 1, new Intent().putExtra("Code", "ABC-123"));
		// Any other code only raises a toast and opens nothing.
		TestSupport.waitUntil(() -> "发现非标准商品条码".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void guideShowsOnceADayForANewUserAndLeadsToTheNewUserArea() {
		// User 2 is used here as a new user for whom the guide appears.
		TestSupport.logIn(server, "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The guide is started on its own when MainActivity launches.
		Intent guide = shadowOf(main).getNextStartedActivity();
		assertEquals(NewPeopleGuideActivity.class.getName(), guide.getComponent().getClassName());
		NewPeopleGuideActivity screen = Robolectric.buildActivity(NewPeopleGuideActivity.class, guide).setup().get();
		screen.findViewById(R.id.goingTv).performClick();
		Intent area = shadowOf(screen).getNextStartedActivity();
		assertEquals(NewPeopleActivity.class.getName(), area.getComponent().getClassName());
		NewPeopleActivity newPeople = Robolectric.buildActivity(NewPeopleActivity.class, area).setup().get();
		ListView tasks = (ListView) newPeople.findViewById(R.id.personalTaskListview);
		// The wait ends once a task shows its +10 coin reward, meaning the task list has loaded.
		TestSupport.waitUntil(() -> shown(tasks, R.id.coinNumberTv).contains("+10"));
		assertEquals(List.of("修改头像", "个人资料", "宝宝资料"), shown(tasks, R.id.nameTv));

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A second launch on the same day starts no activity at all, so the guide is not shown
		// again.
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
