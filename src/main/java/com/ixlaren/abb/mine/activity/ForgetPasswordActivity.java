/*
 * Reuses the password-change flow of UpdatePasswordActivity for a reset. It supplies its own
 * layout and title, then sends the verified mobile under the reset action name instead of an old
 * password.
 */
package com.ixlaren.abb.mine.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.ixlaren.abb.R;
import com.ixlaren.abb.mine.bean.req.UpdatePassWordBean;

/**
 * 重设密码，手机号 mobile 已验证；同修改密码，但不需要原密码
 */
public class ForgetPasswordActivity extends UpdatePasswordActivity {

	/**
	 * Returns the inflated view so the parent can find its input fields in it.
	 */
	@Override
	protected View initView() {
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_froget_password, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("重设密码");
		return appView;
	}

	@Override
	protected void submit() {
		UpdatePassWordBean updatePassWordBean = new UpdatePassWordBean();
		// The caller must pass "mobile", or the request carries null for it.
		updatePassWordBean.setMobile(getIntent().getStringExtra("mobile"));
		sendPassword(updatePassWordBean, "com.hani.dgg.client.action.ValidAction$resetPassword");
	}

	/**
	 * The new password is not used here, and a successful reset just closes the page.
	 */
	@Override
	protected void onPasswordChanged(String password) {
		finish();
	}
}
