package com.ixlaren.abb.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.circle.activity.CircleDetailActivity;
import com.ixlaren.abb.circle.activity.CircleDetailActivityActivity;
import com.ixlaren.abb.circle.activity.WebviewActivity;
import com.ixlaren.abb.circle.bean.JokeBeanContent;
import com.ixlaren.abb.circle.pic.ImagePagerActivity;
import com.ixlaren.abb.login.bean.LoginBean;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** K2: a post's detail: replies paged, a comment, a like that toggles, its pictures and its web link. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		MyApplication.loginBean = new Gson().fromJson(server.store().first("users", "userId", "1").toString(), LoginBean.class);
	}

	/** the replies the detail lists */
	private static List<String> replies(CircleDetailActivity detail) {
		AdapterView<?> list = detail.findViewById(R.id.measuredListViewNew);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contentTv)).getText().toString());
		}
		return texts;
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void repliesPagedACommentListedALikeTogglesPicturesAndLink() {
		CircleDetailActivityActivity campaign = CampaignTest.openCampaign(server);
		TestSupport.waitUntil(() -> CampaignTest.entries(campaign).size() == 10);
		AdapterView<?> grid = campaign.findViewById(R.id.circleActivityGridView);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class, shadowOf(campaign).getNextStartedActivity()).setup().get();
		View screen = detail.getWindow().getDecorView();
		assertEquals("晒晒萌宝萌宝照片第12张", text(screen, R.id.tvContent));
		TestSupport.waitUntil(() -> replies(detail).size() == 10);
		assertEquals("回复12：好可爱", replies(detail).get(0));
		detail.loadMore();
		TestSupport.waitUntil(() -> replies(detail).size() == 12);
		assertEquals("回复(12)", text(screen, R.id.tvNew));

		((EditText) detail.findViewById(R.id.commentEt)).setText("真可爱");
		detail.findViewById(R.id.commentTv).performClick();
		TestSupport.waitUntil(() -> "真可爱".equals(replies(detail).get(0)));
		assertEquals(10, replies(detail).size());// 重新从第一页取
		JsonObject post = server.store().first("jokes", "themeId", "12");
		assertEquals("13", Store.str(post, "replyNumber"));

		detail.findViewById(R.id.tvZan).performClick();
		TestSupport.waitUntil(() -> "6".equals(Store.str(post, "praiseNumber")));
		assertEquals(1, server.store().table("jokePraises").size());
		detail.findViewById(R.id.tvZan).performClick();
		TestSupport.waitUntil(() -> "5".equals(Store.str(post, "praiseNumber")));
		assertEquals(0, server.store().table("jokePraises").size());

		detail.imageViewsCricle.get(0).performClick();
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("1/1", text(pager.getWindow().getDecorView(), R.id.indicator));

		detail.findViewById(R.id.lookDetailTv).performClick();
		WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("https://item.taobao.com/item.htm?id=100", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void aPostFromAPostListOpensWithItsReplies() {
		// 帖子列表（CircleListAdapter、我的帖子）传的是JokeBeanContent
		JokeBeanContent joke = new JokeBeanContent();
		joke.setId("12");
		joke.setContent("萌宝照片第12张");
		Intent intent = new Intent().putExtra("jokesid", joke.getId()).putExtra("jokes", joke);
		CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
		TestSupport.waitUntil(() -> replies(detail).size() == 10);
	}
}
