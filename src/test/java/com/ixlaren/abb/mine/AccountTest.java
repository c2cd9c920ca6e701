/*
 * Tests the account screens: the baby profile with its date wheels, logout, binding a phone with
 * an SMS code, changing the password and resetting a forgotten one. Each test gets a fresh server.
 * Values are checked both in the server's users rows through user() and in
 * MyApplication.loginBean, and sent codes are read back with server.lastCode. type() is
 * package-level so AddressTest can fill fields with it too.
 */
package com.ixlaren.abb.mine;

import static com.ixlaren.abb.TestSupport.next;
import static com.ixlaren.abb.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.TestSupport;
import com.ixlaren.abb.common.selecttime.WheelView;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.mine.activity.ForgetPasswordActivity;
import com.ixlaren.abb.mine.activity.MoblieFixActivity;
import com.ixlaren.abb.mine.activity.MoblieFixForgetPasswordActivity;
import com.ixlaren.abb.mine.activity.MyAccountActivity;
import com.ixlaren.abb.mine.activity.MyAccountBabyUpdateActivity;
import com.ixlaren.abb.mine.activity.UpdatePasswordActivity;

import stub.dgg.DggServer;
import stub.dgg.Store;

/** Account (baby birthday with the picker, log out) and phone and password (bind with the SMS code, change, forgot). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private DggServer server;

	@Before
	public void setUp() {
		server = TestSupport.newServer();
	}

	/**
	 * Sets an EditText found by id; the cast throws if the id names some other kind of view.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads one field of a user's server row as a string.
	 */
	private String user(String userId, String field) {
		return Store.str(server.store().first("users", "userId", userId), field);
	}

	@Test
	public void babyBirthdayChosenWithThePickerIsSavedAndLogOutClearsTheUser() {
		TestSupport.logIn(server, "1");
		Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		account.findViewById(R.id.itembbzl).performClick();
		Activity baby = next(account, MyAccountBabyUpdateActivity.class);
		// The birthday shown comes from user 1's profile on the server.
		assertEquals("2024-03-15", text(baby, R.id.text6));

		baby.findViewById(R.id.itembbsr).performClick();
		// The picker is the latest dialog; each wheel is set by value, month as 11 for the 11 in
		// the result, and btn_pos writes the date into text6.
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.year)).setValue(2023);
		((WheelView) picker.findViewById(R.id.month)).setValue(11);
		((WheelView) picker.findViewById(R.id.day)).setValue(20);
		picker.findViewById(R.id.btn_pos).performClick();
		assertEquals("2023-11-20", text(baby, R.id.text6));

		baby.findViewById(R.id.top_right_btn).performClick();
		TestSupport.waitUntil(baby::isFinishing);
		// Saving finishes with result code 10 and writes the birthday both to the server row and
		// to the login bean.
		assertEquals(10, shadowOf(baby).getResultCode());
		assertEquals("2023-11-20", user("1", "infantBirthday"));
		assertEquals("2023-11-20", MyApplication.loginBean.getInfantBirthday());

		// Logout asks in a dialog; its first content entry confirms, which empties the user id and
		// opens MainActivity.
		account.findViewById(R.id.btnLogout).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		assertEquals("", MyApplication.loginBean.getUserId());
		Activity main = next(account, MainActivity.class);
		// Idling runs the new frame's pending work before the me tab is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.findViewById(R.id.btnLogin)); // the me tab now shows the login form
	}

	@Test
	public void mobileIsBoundWithTheSentCodeThenThePasswordChangesAndLogsIn() {
		TestSupport.logIn(server, "3");
		Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		account.findViewById(R.id.itemmoblie).performClick();
		Activity bind = next(account, MoblieFixActivity.class);
		type(bind, R.id.editText_moblie, "13700000003");
		bind.findViewById(R.id.button_yanzheng).performClick();
		// The code is only known once the request reaches the server, so the test waits for
		// lastCode to be non-empty.
		TestSupport.waitUntil(() -> !server.lastCode("13700000003").isEmpty());
		String code = server.lastCode("13700000003");
		// A wrong code is six digits differing from the sent one: 000000, or 111111 when the sent
		// code is itself 000000.
		type(bind, R.id.edittext_yanzheng, code.equals("000000") ? "111111" : "000000");
		type(bind, R.id.edittext_passwords, "bind2025");
		type(bind, R.id.edittext_passwordsagein, "bind2025");
		bind.findViewById(R.id.button_sure).performClick();
		TestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code leaves the mobile field empty.
		assertEquals("", user("3", "mobile"));

		type(bind, R.id.edittext_yanzheng, code);
		bind.findViewById(R.id.button_sure).performClick();
		// Binding sets the bean's cond to 0, stores the number and starts MainActivity.
		TestSupport.waitUntil(() -> "0".equals(MyApplication.loginBean.getCond()));
		assertEquals("13700000003", user("3", "mobile"));
		assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

		account.findViewById(R.id.itemUpdate).performClick();
		Activity update = next(account, UpdatePasswordActivity.class);
		type(update, R.id.editText_oldpassword, "bind2025");
		type(update, R.id.editText_newpassword, "new_2025");
		type(update, R.id.editText_newpassword_2, "new_2025");
		update.findViewById(R.id.button_update).performClick();
		TestSupport.waitUntil(update::isFinishing);
		// A changed password finishes the screen with result code 2; the login below shows the
		// server took the new one.
		assertEquals(2, shadowOf(update).getResultCode());

		// No type extra is given here, unlike StartTest's login helper.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userNameEt, "13700000003");
		type(login, R.id.passWordEt, "new_2025");
		login.findViewById(R.id.loginBtn).performClick();
		TestSupport.waitUntil(() -> "3".equals(MyApplication.loginBean.getUserId()));
	}

	@Test
	public void aForgottenPasswordIsResetAfterTheMobileIsVerified() {
		TestSupport.logIn(server, "1");
		Activity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		update.findViewById(R.id.tvFrogetPassword).performClick();
		Activity verify = next(update, MoblieFixForgetPasswordActivity.class);
		type(verify, R.id.editText_moblie, "13800000000");
		verify.findViewById(R.id.button_yanzheng).performClick();
		TestSupport.waitUntil(() -> !server.lastCode("13800000000").isEmpty());
		// The verify step is passed the sent code and then opens the reset screen.
		type(verify, R.id.edittext_yanzheng, server.lastCode("13800000000"));
		verify.findViewById(R.id.button_sure).performClick();
		Activity reset = next(verify, ForgetPasswordActivity.class);
		type(reset, R.id.editText_newpassword, "reset_1");
		type(reset, R.id.editText_newpassword_2, "reset_1");
		reset.findViewById(R.id.button_update).performClick();
		TestSupport.waitUntil(reset::isFinishing);
		assertEquals("reset_1", user("1", "password"));
		// Finishing the reset also closes the verify screen beneath it.
		assertTrue(verify.isFinishing());
	}
}
