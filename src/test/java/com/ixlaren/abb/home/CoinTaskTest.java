/*
 * Covers the coin-task screen against a stub server with user 1 logged in. Opening
 * CoinTaskActivity signs in for the day, then starts SuccessActivity and updates the gold both on
 * screen and in the server store. The second test saves a sign date first, then checks the task
 * lists, where each row leads and the rules page. Screens are reached through Robolectric's record
 * of started activities, which each getNextStartedActivity call consumes.
 */
package com.ixlaren.abb.home;

import static com.ixlaren.abb.TestSupport.shown;
import static com.ixlaren.abb.TestSupport.text;
import static com.ixlaren.abb.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.home.activity.CoinTaskActivity;
import com.ixlaren.abb.home.activity.InviteActivity;
import com.ixlaren.abb.home.activity.LookSignRuleActivity;
import com.ixlaren.abb.home.activity.ShareOrderActivity;
import com.ixlaren.abb.home.activity.SuccessActivity;
import com.ixlaren.abb.mine.activity.MyAccountBabyUpdateActivity;
import com.ixlaren.abb.mine.activity.MyAccountUpdateTaskActivity;

import stub.dgg.DggServer;

/** Coin tasks: the daily sign-in, the task lists and where the tasks lead. */
@RunWith(RobolectricTestRunner.class)
public class CoinTaskTest {
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		// Each test logs in user 1 on a fresh server, so gold and sign-in history start from the
		// stub's data every time.
		TestSupport.logIn(server, "1");
	}

	@Test
	public void signInOnceADayAddsACoinAndASecondSignInIsRefused() {
		CoinTaskActivity tasks = Robolectric.buildActivity(CoinTaskActivity.class).setup().get();
		// Simply building the task screen is enough to trigger the sign-in; no click is needed.
		SuccessActivity success = TestSupport.next(tasks, SuccessActivity.class);
		assertEquals("签到成功  +1金币", text(success, R.id.titleTv));
		assertEquals("距下次累计签到奖励还差7天", text(success, R.id.contentTv));
		assertEquals("121", text(tasks, R.id.mycoinTv));
		assertEquals("累计签到3天", text(tasks, R.id.coinNumTv));
		// The same 121 shown on screen is also persisted server-side in the users table.
		assertEquals("121", server.store().first("users", "userId", "1").get("gold").getAsString());

		// 同一天再进来不再签到；换台手机（本机没记下）再签，后台拒绝
		SharedPreferencesUtils.saveSignDate(tasks, "");
		// The locally stored date is cleared before this second launch, so only the server can
		// refuse the repeat sign-in.
		CoinTaskActivity again = Robolectric.buildActivity(CoinTaskActivity.class).setup().get();
		// The wait passes once this screen shows the signed-in label while still open, instead of
		// signing in again.
		TestSupport.waitUntil(() -> !again.isFinishing() && "已 签 到".equals(text(again, R.id.signTv)));
		assertNull(shadowOf(again).getNextStartedActivity());
		// The refused attempt leaves the stored gold unchanged.
		assertEquals("121", server.store().first("users", "userId", "1").get("gold").getAsString());
	}

	@Test
	public void tasksShowTheirStateAndLeadToTheirScreensAndTheRules() {
		// The sign date is saved before the screen is built, so the screen finds it at creation.
		// The value is today's date in yyyy-MM-dd form followed by 1.
		SharedPreferencesUtils.saveSignDate(MyApplication.getInstance(), new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "1");
		CoinTaskActivity tasks = Robolectric.buildActivity(CoinTaskActivity.class).setup().get();
		ListView day = (ListView) tasks.findViewById(R.id.dayTaskListview);
		ListView fixed = (ListView) tasks.findViewById(R.id.FixTaskListview);
		// The wait is for the fixed list to show its two status texts, a sign the task data has
		// arrived.
		TestSupport.waitUntil(() -> shown(fixed, R.id.statusTv).size() == 2);
		assertEquals(List.of("完善个人资料", "完善宝宝资料", "微信分享"), shown(day, R.id.nameTv));
		assertEquals(List.of("已邀请2人", "已完成"), shown(fixed, R.id.statusTv));

		Class<?>[] targets = { MyAccountUpdateTaskActivity.class, MyAccountBabyUpdateActivity.class, InviteActivity.class, ShareOrderActivity.class };
		for (int i = 0; i < targets.length; i++) {
			// Clicks 0 and 1 go to the daily list and clicks 2 and 3 to the fixed list. i % 2
			// picks the row, position and id; for example, i=3 clicks fixed row 1 and expects
			// ShareOrderActivity.
			ListView list = i < 2 ? day : fixed;
			list.performItemClick(list.getChildAt(i % 2), i % 2, i % 2);
			// Each click starts exactly one activity, which this call consumes, so the next pass
			// checks only its own click.
			assertEquals(targets[i].getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
		}
		tasks.findViewById(R.id.mycoinRuleTv).performClick();
		LookSignRuleActivity rules = TestSupport.next(tasks, LookSignRuleActivity.class);
		// The rule text is filled in after the page opens, so the first check has to wait for the
		// detail list to have entries.
		TestSupport.waitUntil(() -> !texts(rules.findViewById(R.id.llDetial), R.id.tvDetial).isEmpty());
		assertEquals(true, texts(rules.findViewById(R.id.llDetial), R.id.tvDetial).get(0).startsWith("每日签到可得1金币"));
	}
}
