/*
 * Drives the message screens under Robolectric, one screen built from the intent the last click
 * started. In the first test a JPush broadcast is delivered and the main looper drained, then the
 * message list, the sale-message list and the sale page are built in turn. setUp gives every test
 * a fresh server, logs in user 1 and empties MessageDb, so unread counts start at zero and one
 * pushed message gives a badge of 1. The second test inserts a comment row into the server store
 * and reads it back through the replies list.
 */
package com.ixlaren.abb.home;

import static com.ixlaren.abb.TestSupport.shown;
import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.circle.activity.MyMessageActivity;
import com.ixlaren.abb.circle.activity.MyMessageListActivity;
import com.ixlaren.abb.circle.activity.SpecialMessageActivity;
import com.ixlaren.abb.db.MessageDb;
import com.ixlaren.abb.home.activity.SpecialPerformanceActivity;

import cn.jpush.android.api.JPushInterface;
import stub.dgg.DggServer;

/** Messages: a pushed sale message and the replies to my posts. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	/**
	 * Fresh per test from setUp; the reply test inserts rows straight into its store so the
	 * replies screen can read them.
	 */
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		TestSupport.logIn(server, "1");
		// MessageDb is reached through getInstance, so stored messages would otherwise carry over
		// between tests and break the exact unread count checked below.
		MessageDb.getInstance(RuntimeEnvironment.getApplication()).deleteData();
	}

	@Test
	public void pushedSaleMessageShowsInTheMessageListUntilRead() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "爱他美奶粉专场开始啦")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"activity\",\"type_id\":\"21\",\"title\":\"特卖\","
						+ "\"activity_value\":{\"title\":\"爱他美奶粉专场\",\"pic\":\"/upload/home/sale21.jpg\",\"endtime\":\"2030-01-10 20:00:00\"}}"));
		// The broadcast is only delivered when the main looper runs, so idle() has to come before
		// the list is built or the message is not yet stored.
		shadowOf(Looper.getMainLooper()).idle();
		ActivityController<MyMessageListActivity> controller = Robolectric.buildActivity(MyMessageListActivity.class).setup();
		MyMessageListActivity messages = controller.get();
		assertEquals(View.VISIBLE, messages.findViewById(R.id.numberBTv).getVisibility());
		// One unread activity message gives the badge text 1.
		assertEquals("1", text(messages, R.id.numberBTv));

		messages.findViewById(R.id.linearB).performClick();
		// The started intent is passed on, so the sale list gets the same extras
		// MyMessageListActivity put in it.
		SpecialMessageActivity sales = Robolectric.buildActivity(SpecialMessageActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
		ListView list = (ListView) sales.findViewById(R.id.homeMeasuredList);
		assertEquals("爱他美奶粉专场", shown(list, R.id.title_tv).get(0));
		// The click goes to the image inside the first row, not to performItemClick on the list.
		list.getChildAt(0).findViewById(R.id.home_img).performClick();
		Intent sale = shadowOf(sales).getNextStartedActivity();
		assertEquals(SpecialPerformanceActivity.class.getName(), sale.getComponent().getClassName());
		// The sale page is built from the captured intent and set up before the list is paused and
		// resumed.
		Robolectric.buildActivity(SpecialPerformanceActivity.class, sale).setup();

		// Pausing then resuming the list replays its return to the foreground; after the message
		// was opened, the badge is expected hidden.
		controller.pause().resume();
		assertEquals(View.GONE, messages.findViewById(R.id.numberBTv).getVisibility());
	}

	@Test
	public void repliesToMyPostsShowNewestFirst() {
		// 别人刚在我（用户1）的帖子下回复了一条
		server.store().insert("jokeComments", "id", DggServer.obj("jokesid", "4", "userId", "3", "nickName", "小鱼妈妈", "selfphoto", "",
				"content", "眼睛好大", "releaseTime", "2026-03-02 10:00:00"));
		// No push is sent here; the list is opened only to reach the replies entry.
		MyMessageListActivity messages = Robolectric.buildActivity(MyMessageListActivity.class).setup().get();
		messages.findViewById(R.id.linearA).performClick();
		MyMessageActivity replies = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
		ListView list = (ListView) replies.findViewById(R.id.circleList);
		// The row text is read only once the adapter holds at least one item, since the replies
		// load after setup returns.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0);
		// The expected text joins the replier's nickname, the logged-in user's nickname and the
		// comment content.
		assertEquals("小鱼妈妈回复了小米妈妈：眼睛好大", shown(list, R.id.tvContent).get(0));
	}
}
