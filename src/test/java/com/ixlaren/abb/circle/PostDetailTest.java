package com.ixlaren.abb.circle;

import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.circle.activity.CircleDetailActivity;
import com.ixlaren.abb.circle.activity.CircleDetailActivityActivity;
import com.ixlaren.abb.circle.activity.WebviewActivity;
import com.ixlaren.abb.circle.pic.ImagePagerActivity;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** A post's detail: replies paged, a comment, a like that toggles, its pictures and its web link. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
	}

	/** the replies the detail lists */
	private static List<String> replies(CircleDetailActivity detail) {
		return TestSupport.items(detail.findViewById(R.id.measuredListViewNew), R.id.contentTv);
	}

	@Test
	public void repliesPagedACommentListedALikeTogglesPicturesAndLink() {
		CircleDetailActivityActivity campaign = CampaignTest.openCampaign(server);
		TestSupport.waitUntil(() -> CampaignTest.entries(campaign).size() == 10);
		AdapterView<?> grid = campaign.findViewById(R.id.circleActivityGridView);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		CircleDetailActivity detail = TestSupport.next(campaign, CircleDetailActivity.class);
		assertEquals("晒晒萌宝萌宝照片第12张", text(detail, R.id.tvContent));
		TestSupport.waitUntil(() -> replies(detail).size() == 10);
		assertEquals("回复12：好可爱", replies(detail).get(0));
		detail.loadMore();
		TestSupport.waitUntil(() -> replies(detail).size() == 12);
		assertEquals("回复(12)", text(detail, R.id.tvNew));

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
		ImagePagerActivity pager = TestSupport.next(detail, ImagePagerActivity.class);
		assertEquals("1/1", text(pager, R.id.indicator));

		detail.findViewById(R.id.lookDetailTv).performClick();
		WebviewActivity web = TestSupport.next(detail, WebviewActivity.class);
		assertEquals("https://item.taobao.com/item.htm?id=100", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
