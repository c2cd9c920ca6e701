/*
 * Runs the three local SQLite helpers against the Robolectric application context: MessageDb for
 * push messages, IndexNavDb for home-page columns and CircleMessageDb for circle replies. Message
 * and reply rows are scoped by the user id in MyApplication.loginBean, which each test sets
 * directly before the calls under test. The order of those assignments relative to saving and
 * querying is what the assertions depend on.
 */
package com.ixlaren.abb.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.circle.bean.CircleBean;
import com.ixlaren.abb.jpush.JpushBean;
import com.ixlaren.abb.login.bean.IndexNavBean;

@RunWith(RobolectricTestRunner.class)
public class DbTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void messageIsSavedUnreadThenMarkedReadForTheUser() {
		// 未登录时收到推送，登录后打开
		MyApplication.loginBean.setUserId("");
		// A baseline is taken instead of assuming an empty table, so the check below measures only
		// the row this test adds.
		int guestUnread = MessageDb.getInstance(context).queryMessageIsRead("activity").size();
		JpushBean bean = new JpushBean();
		bean.setType("activity");
		bean.setType_id("5");
		bean.setTitle("特卖");
		bean.getActivity_value().setTitle("奶粉节");
		// The returned key identifies the saved row; updateDate uses it later to mark that exact
		// message as read.
		String primaryId = MessageDb.getInstance(context).saveDataForPrimaryId(bean, "奶粉限时特卖");
		assertEquals(guestUnread + 1, MessageDb.getInstance(context).queryMessageIsRead("activity").size());
		// The user id changes only after saving, as if the user logged in after the push arrived
		// while signed out.
		MyApplication.loginBean.setUserId("dbtest-1");

		MessageDb.getInstance(context).updateDate(primaryId);

		// After login, the message saved as a guest counts as the user's own: marking it read
		// leaves no unread activity message, and the full query lists exactly that one.
		assertEquals(0, MessageDb.getInstance(context).queryMessageIsRead("activity").size());
		List<JpushBean> all = MessageDb.getInstance(context).queryMessage("activity");
		assertEquals(1, all.size());
		// The message text passed separately to saveDataForPrimaryId and the nested activity title
		// both survive the round trip.
		assertEquals("1", all.get(0).getIsread());
		assertEquals("奶粉限时特卖", all.get(0).getMessage());
		assertEquals("奶粉节", all.get(0).getActivity_value().getTitle());
	}

	@Test
	public void indexNavKeepsOrderAndFallsBackToHome() {
		IndexNavDb db = IndexNavDb.getInstance(context);
		db.deleteData();
		// With no saved rows, queryDataAll still yields the home column first.
		assertEquals("首页", db.queryDataAll().get(0).getSellingName());

		List<IndexNavBean> navs = new ArrayList<IndexNavBean>();
		for (String[] nav : new String[][] { { "", "首页" }, { "3", "童装" }, { "1", "奶粉" } }) {
			IndexNavBean bean = new IndexNavBean();
			bean.setSellingId(nav[0]);
			bean.setSellingName(nav[1]);
			navs.add(bean);
		}
		// The list starts with an entry whose selling id is empty, and the stored order must match
		// the list order exactly.
		db.saveData(navs);

		List<IndexNavBean> saved = db.queryDataAll();
		assertEquals(3, saved.size());
		assertEquals("首页", saved.get(0).getSellingName());
		assertEquals("3", saved.get(1).getSellingId());
		assertEquals("奶粉", saved.get(2).getSellingName());
	}

	@Test
	public void circleRepliesAreKeptPerUserNewestFirst() {
		MyApplication.loginBean.setUserId("dbtest-2");
		List<CircleBean> replies = new ArrayList<CircleBean>();
		for (String time : new String[] { "2015-03-01 10:00:00", "2015-03-02 09:00:00" }) {
			CircleBean bean = new CircleBean();
			bean.setNickName("小米妈");
			bean.setContent("回复" + time);
			bean.setReplyAddtime(time);
			replies.add(bean);
		}
		// The replies are saved oldest first; the query must still return them newest first.
		CircleMessageDb.getInstance(context).saveData(replies);

		List<CircleBean> saved = CircleMessageDb.getInstance(context).queryCircleMessage();
		assertEquals(2, saved.size());
		assertEquals("2015-03-02 09:00:00", saved.get(0).getReplyAddtime());
		MyApplication.loginBean.setUserId("dbtest-3");
		// Switching users hides the first user's replies: the query sees only rows for the current
		// user id.
		assertEquals(0, CircleMessageDb.getInstance(context).queryCircleMessage().size());
	}
}
