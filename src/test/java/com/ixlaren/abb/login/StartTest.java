/*
 * Covers the launcher, the login and register screens, the profile screen and the main frame,
 * against a server from TestSupport. setUp replaces MyApplication.loginBean with a new bean, so
 * each test starts logged out and checks on the user id read only what the screen under test
 * wrote. login() builds LoginActivity with type 1, fills both fields and clicks the login button,
 * returning the screen for later checks. Server rows are read or changed through server.store() to
 * check what a screen sent or to offer a newer app version.
 */
package com.ixlaren.abb.login;

import static com.ixlaren.abb.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.db.IndexNavDb;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.activity.SelectOperationActivity;
import com.ixlaren.abb.login.activity.SetDetailActivity;
import com.ixlaren.abb.login.activity.SiginActivity;
import com.ixlaren.abb.login.activity.StartupActivity;
import com.ixlaren.abb.login.bean.IndexNavBean;
import com.ixlaren.abb.login.bean.LoginBean;

import stub.dgg.DggServer;

/** The launcher, log in, register and the main frame. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
		// The bean is static, so without this a user from an earlier test would still count as
		// logged in.
		MyApplication.loginBean = new LoginBean();
	}

	/**
	 * False when the view is absent, so a tab that has not inflated the login form counts as not
	 * showing it.
	 */
	private static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view != null && view.isShown();
	}

	private static LoginActivity login(String name, String password) {
		// type 1 is the extra the launcher itself puts on its login intent, as the first test
		// checks.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", "1")).setup().get();
		((EditText) login.findViewById(R.id.userNameEt)).setText(name);
		((EditText) login.findViewById(R.id.passWordEt)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		return login;
	}

	@Test
	public void firstRunGoesToLoginAndALaterRunToMainWithTheColumnsSaved() {
		StartupActivity first = Robolectric.buildActivity(StartupActivity.class).setup().get();
		// next() reads the launcher's started intent.
		Intent intent = next(first);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("type"));
		// The launch also loads the category list into Constants, 6 entries from the server data.
		assertEquals(6, Constants.categoryListBeans.size());

		// A second launch in the same test goes to MainActivity instead, so the first launch left
		// state that a later run reads.
		StartupActivity later = Robolectric.buildActivity(StartupActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), next(later).getComponent().getClassName());
		List<String> columns = new ArrayList<String>();
		// The columns come from the local IndexNavDb, showing the launcher saved them: 4 rows, the
		// home column first.
		for (IndexNavBean bean : IndexNavDb.getInstance(later).queryDataAll()) {
			columns.add(bean.getSellingName());
		}
		assertEquals(4, columns.size());
		assertEquals("首页", columns.get(0));
	}

	@Test
	public void logInWithTheSeededUserAndTheNextRunLogsInByItself() {
		LoginActivity login = login("13800000000", "123456");
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
		// This phone and password belong to user 1 on the server.
		assertEquals("1", MyApplication.loginBean.getUserId());

		// A new bean drops the logged-in state in memory, so the launcher has to restore user 1
		// from what the login saved.
		MyApplication.loginBean = new LoginBean();
		Robolectric.buildActivity(StartupActivity.class).setup();
		TestSupport.waitUntil(() -> "1".equals(MyApplication.loginBean.getUserId()));
	}

	@Test
	public void aWrongPasswordIsRefusedAndGuestsMayBrowse() {
		LoginActivity login = login("13800000000", "654321");
		TestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login starts no screen and leaves the user id empty.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", MyApplication.loginBean.getUserId());

		// The skip link lets a guest into MainActivity and closes the login screen.
		login.findViewById(R.id.sbkkTv).performClick();
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerANewAccountAndLogInWithIt() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", "1")).setup().get();
		login.findViewById(R.id.signBtn).performClick();
		SiginActivity sigin = next(login, SiginActivity.class);
		((EditText) sigin.findViewById(R.id.userName_et)).setText("xiaobao");
		((EditText) sigin.findViewById(R.id.nicName_et)).setText("小宝妈");
		((EditText) sigin.findViewById(R.id.password_et)).setText("pass01");
		((EditText) sigin.findViewById(R.id.passwordagin_et)).setText("pass01");
		((EditText) sigin.findViewById(R.id.mobile_et)).setText("13700000007");
		sigin.findViewById(R.id.submit_img).performClick();
		// The first submit lacks a sex and an address, so the form is refused with a toast.
		assertEquals("请填写完整的用户信息", ShadowToast.getTextOfLatestToast());

		sigin.findViewById(R.id.layout06).performClick();
		// The sex picker is started for a result, and its intent is kept to route that result
		// back.
		Intent pick = shadowOf(sigin).getNextStartedActivityForResult().intent;
		SelectOperationActivity sex = Robolectric.buildActivity(SelectOperationActivity.class, pick).setup().get();
		sex.findViewById(R.id.woman).performClick();
		// The picker's result code goes back through receiveResult; the woman choice ends up as
		// sex 1 in the server row checked below.
		shadowOf(sigin).receiveResult(pick, shadowOf(sex).getResultCode(), null);
		((EditText) sigin.findViewById(R.id.address_et)).setText("上海市");
		sigin.findViewById(R.id.submit_img).performClick();
		TestSupport.waitUntil(sigin::isFinishing);
		assertEquals("注册完成", ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.store().first("users", "loginname", "xiaobao").get("sex").getAsString());

		login("xiaobao", "pass01");
		// The new account has logged in once the bean's id is no longer empty; its nickname then
		// matches the one registered.
		TestSupport.waitUntil(() -> !"".equals(MyApplication.loginBean.getUserId()));
		assertEquals("小宝妈", MyApplication.loginBean.getNickName());
	}

	@Test
	public void aGuestProfileIsKeptOnThePhoneAndAUsersGoesToTheServer() {
		// Logged out, status 2 and the nickname are kept through SharedPreferencesUtils and the
		// screen goes straight to MainActivity.
		SetDetailActivity guest = Robolectric.buildActivity(SetDetailActivity.class, new Intent().putExtra("status", "2")).setup().get();
		((EditText) guest.findViewById(R.id.nickName_et)).setText("豆豆");
		guest.findViewById(R.id.finish_btn).performClick();
		assertEquals(MainActivity.class.getName(), next(guest).getComponent().getClassName());
		assertEquals("2", SharedPreferencesUtils.getStatus(guest));
		assertEquals("豆豆", SharedPreferencesUtils.getNickName(guest));

		// Logged in as user 2, the same screen sends the profile to the server, where infantSex is
		// 0 since no sex was picked.
		TestSupport.logIn(server, "2");
		SetDetailActivity user = Robolectric.buildActivity(SetDetailActivity.class, new Intent().putExtra("status", "2")).setup().get();
		((EditText) user.findViewById(R.id.nickName_et)).setText("二宝");
		user.findViewById(R.id.finish_btn).performClick();
		TestSupport.waitUntil(user::isFinishing);
		JsonObject row = server.store().first("users", "userId", "2");
		assertEquals("二宝", row.get("infantNickName").getAsString());
		assertEquals("0", row.get("infantSex").getAsString());
		assertEquals("2", row.get("userStatus").getAsString());
	}

	@Test
	public void tabsSwitchAndLoggedOutTabsShowTheLoginForm() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main frame's version check ends with a no-new-version toast, and the shopping
		// categories are loaded by then.
		TestSupport.waitUntil(() -> "无最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Constants.shoppingFirstTypeBeanList.isEmpty());

		main.findViewById(R.id.radio_2).performClick();
		// Logged out, tabs 2 and 4 show the login form and tab 3 does not.
		TestSupport.waitUntil(() -> shown(main, R.id.etName));
		main.findViewById(R.id.radio_3).performClick();
		TestSupport.waitUntil(() -> !shown(main, R.id.etName));
		main.findViewById(R.id.radio_4).performClick();
		TestSupport.waitUntil(() -> shown(main, R.id.etName));

		((EditText) main.findViewById(R.id.etName)).setText("13800000000");
		((EditText) main.findViewById(R.id.etPassword)).setText("123456");
		// Logging in from the tab hides the form and sets user 1.
		main.findViewById(R.id.btnLogin).performClick();
		TestSupport.waitUntil(() -> !shown(main, R.id.etName));
		assertEquals("1", MyApplication.loginBean.getUserId());

		// The first back press leaves the frame open; only the second one finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aNewerVersionOnTheServerOffersTheUpdate() {
		// With the server's version name set to 1.2, the main frame's startup check shows an
		// update dialog.
		server.store().table("appVersion").get(0).addProperty("versionName", "1.2");
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
