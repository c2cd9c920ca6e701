/*
 * Checks the posts pages of the me section for user "1": my posts, my replies and my collections,
 * each opening a post's detail. The expected post order is built from the store, newest
 * releaseTime first. A reply from another user is inserted before the screens load, so both the
 * detail and the replies tab have data to show. The class-wide h2000dp qualifier gives a tall
 * screen for the lists.
 */
package com.ixlaren.abb.mine;

import static com.ixlaren.abb.TestSupport.all;
import static com.ixlaren.abb.TestSupport.items;
import static com.ixlaren.abb.TestSupport.text;
import static com.ixlaren.abb.TestSupport.texts;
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
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.circle.activity.CircleDetailActivity;
import com.ixlaren.abb.circle.activity.WriteDiscussActivity;
import com.ixlaren.abb.mine.activity.MyCircleActivity;
import com.ixlaren.abb.mine.activity.MyscCircleActivity;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** My posts, my replies (and answering one) and my collections list the user's posts, and a post opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MePostsTest {

	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
	}

	/** the row (tvContent) showing this text */
	private static View post(View list, String content) {
		// Returns the first tvContent view in the list whose text equals content exactly.
		for (View v : all(list, R.id.tvContent)) {
			if (((TextView) v).getText().toString().equals(content)) {
				return v;
			}
		}
		throw new AssertionError(content + " not listed");
	}

	/** 点帖子内容（收藏列表点整行）打开详情 */
	private static CircleDetailActivity openDetail(View list, String content, String themeId, boolean row) {
		View v = post(list, content);
		// With row set, climbs from the text to the list's direct child so the click lands on the
		// row view; otherwise the text itself is clicked.
		while (row && v.getParent() != list) {
			v = (View) v.getParent();
		}
		v.performClick();
		// The detail must carry the post id as the jokesid extra and show the content at the end
		// of its tvContent, which may hold a prefix.
		CircleDetailActivity detail = TestSupport.next((Activity) list.getContext(), CircleDetailActivity.class);
		assertEquals(themeId, detail.getIntent().getStringExtra("jokesid"));
		assertTrue(text(detail, R.id.tvContent).endsWith(content));
		return detail;
	}

	@Test
	public void myPostsRepliesAndCollectionsOpenTheirDetail() {
		List<JsonObject> mine = new ArrayList<JsonObject>(server.store().find("jokes", DggServer.obj("userId", "1"), "userId"));
		// Newest first by releaseTime; plain string comparison orders correctly for times written
		// as yyyy-MM-dd HH:mm:ss, like the inserted comment's.
		mine.sort((a, b) -> Store.str(b, "releaseTime").compareTo(Store.str(a, "releaseTime")));
		List<String> contents = new ArrayList<String>();
		for (JsonObject joke : mine) {
			contents.add(Store.str(joke, "content"));
		}
		// 别人回复了我的帖子
		server.store().insert("jokeComments", "id", DggServer.obj("jokesid", "10", "userId", "2", "nickName", "大宝爸爸", "selfphoto", "",
				"content", "宝宝笑得真甜", "releaseTime", "2025-06-14 09:00:00"));
		MyCircleActivity posts = Robolectric.buildActivity(MyCircleActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyCircleActivity.class)).setup().get();
		View list = posts.findViewById(R.id.mycircleList);
		// The whole list of contents must match in order, not just contain the expected posts.
		TestSupport.waitUntil(() -> texts(list, R.id.tvContent).equals(contents));

		// 帖子详情列出它的回复
		CircleDetailActivity detail = openDetail(list, "萌宝照片第10张", "10", false);
		AdapterView<?> replies = detail.findViewById(R.id.measuredListViewNew);
		// Only the one inserted reply is expected on post 10.
		TestSupport.waitUntil(() -> replies.getAdapter().getCount() == 1);
		assertEquals("宝宝笑得真甜", items(replies, R.id.contentTv).get(0));

		// 我的回复：别人回复我的帖子，我回复别人的帖子
		posts.findViewById(R.id.radio_11).performClick();
		// The replies tab lists both directions: the inserted reply to my post and one of my own
		// replies from the store.
		TestSupport.waitUntil(() -> texts(list, R.id.commentTv)
				.equals(List.of("大宝爸爸回复了我：宝宝笑得真甜", "我回复了大宝爸爸：我家也有一样的衣服")));
		// The first reply icon starts the reply page for result, and that page is built by hand
		// from the started intent.
		all(list, R.id.commentImg).get(0).performClick();
		WriteDiscussActivity write = Robolectric.buildActivity(WriteDiscussActivity.class,
				shadowOf(posts).getNextStartedActivityForResult().intent).setup().get();
		((EditText) write.findViewById(R.id.etWriteDiscuss)).setText("谢谢大宝爸爸");
		write.findViewById(R.id.top_right_btn).performClick();
		TestSupport.waitUntil(write::isFinishing);
		// The newest comment row is the last in the table and must be the answer on post 10.
		List<JsonObject> comments = server.store().table("jokeComments");
		assertEquals("10", Store.str(comments.get(comments.size() - 1), "jokesid"));
		assertEquals("谢谢大宝爸爸", Store.str(comments.get(comments.size() - 1), "content"));

		// 我的收藏
		Activity collects = Robolectric.buildActivity(MyscCircleActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyscCircleActivity.class)).setup().get();
		View collected = collects.findViewById(R.id.circleList);
		// Only posts 9 and 5 are collected, in this order, and post 9 is opened by clicking its
		// whole row.
		TestSupport.waitUntil(() -> texts(collected, R.id.tvContent).equals(List.of("萌宝照片第9张", "萌宝照片第5张")));
		openDetail(collected, "萌宝照片第9张", "9", true);
	}
}
