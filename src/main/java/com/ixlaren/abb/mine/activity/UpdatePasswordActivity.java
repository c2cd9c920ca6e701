/*
 * Changes the logged-in user's password on the server. onCreate builds the form through initView
 * and then wires the two new-password fields and the submit button. submit checks the old password
 * and passes a partly filled request to sendPassword, which validates the new pair and posts it.
 * On success the new password is saved locally, result code 2 is set and the screen closes.
 * initView, submit, sendPassword and onPasswordChanged are protected, so a subclass can override
 * each step.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.mine.bean.req.UpdatePassWordBean;
import com.ixlaren.abb.mine.bean.req.UpdatePassWordBeanJson;

/**
 * 修改密码，成功后 resultCode 2
 */
public class UpdatePasswordActivity extends BaseActivity {

	private EditText oldPasswordEt;
	private EditText newPasswordEt;
	private EditText newPasswordAgainEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleLeftButton();
		// initView also assigns oldPasswordEt, so it must run before submit reads that field.
		View appView = initView();
		newPasswordEt = (EditText) appView.findViewById(R.id.editText_newpassword);
		newPasswordAgainEt = (EditText) appView.findViewById(R.id.editText_newpassword_2);
		Button updateBtn = (Button) appView.findViewById(R.id.button_update);
		AppUtils.setFontsEt(this, newPasswordEt);
		AppUtils.setFontsEt(this, newPasswordAgainEt);
		AppUtils.setFontsBtn(this, updateBtn);
		// The button click is routed to onClick, which calls submit.
		updateBtn.setOnClickListener(this);
	}

	/** 本页的布局：原密码和忘记密码 */
	protected View initView() {
		View appView = LayoutInflater.from(this).inflate(
				R.layout.updatepassword, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("修改密码");
		oldPasswordEt = (EditText) appView.findViewById(R.id.editText_oldpassword);
		TextView forgetPasswordTv = (TextView) appView.findViewById(R.id.tvFrogetPassword);
		AppUtils.setFontsEt(this, oldPasswordEt);
		AppUtils.setFonts(this, forgetPasswordTv);
		// Tapping "forgot password" opens a separate screen and leaves this one open underneath.
		forgetPasswordTv.setOnClickListener(this);
		return appView;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.tvFrogetPassword:
			// 忘记密码：手机验证后重设
			startActivity(new Intent(this, MoblieFixForgetPasswordActivity.class));
			break;
		case R.id.button_update:
			submit();
			break;
		default:
			break;
		}
	}

	protected void submit() {
		String oldPassword = oldPasswordEt.getText().toString();
		// The old password is only checked for being empty; whether it is correct is left to the
		// server.
		if (TextUtils.isEmpty(oldPassword)) {
			showToast("请输入密码");
		} else {
			UpdatePassWordBean updatePassWordBean = new UpdatePassWordBean();
			updatePassWordBean.setUserId(MyApplication.loginBean.getUserId());
			updatePassWordBean.setOldPassword(oldPassword);
			// The action name is passed in rather than fixed inside sendPassword, so the same
			// check-and-post path can send a different action.
			sendPassword(updatePassWordBean, "com.hani.dgg.client.action.UserInfoAction$updatePassword");
		}
	}

	/** 检查新密码后提交 */
	protected void sendPassword(UpdatePassWordBean updatePassWordBean, String actionName) {
		String password = newPasswordEt.getText().toString();
		String passwordAgain = newPasswordAgainEt.getText().toString();
		// If either field is empty, validation stops here before the two entries are compared.
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
			showToast("请输入密码");
		} else if (!password.equals(passwordAgain)) {
			showToast("两次密码不一致,请重新输入");
		} else if (!password.matches("^[a-zA-Z0-9_]{6,20}$")) {
			// 由字母数字下划线组合6到20位
			showToast("不符合密码规则");
		} else {
			// This is reached only when both entries match and are 6 to 20 letters, digits or
			// underscores: "abc_123" passes, while "abc-12" and "abc12" are rejected.
			updatePassWordBean.setNewPassword(password);
			UpdatePassWordBeanJson updatePassWordBeanJson = new UpdatePassWordBeanJson();
			updatePassWordBeanJson.setParameters(updatePassWordBean);
			updatePassWordBeanJson.setActionName(actionName);
			// The plain new password is passed along separately so it can be stored once the
			// server accepts the change.
			updatePasswordAction(new Gson().toJson(updatePassWordBeanJson), password);
		}
	}

	private void updatePasswordAction(String reqString, final String password) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(UpdatePasswordActivity.this);
							}
							showToast("修改成功");
							// The follow-up runs only after the server reports success.
							onPasswordChanged(password);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(UpdatePasswordActivity.this);
							}
							// On failure the server's own message is shown, and the form stays
							// open for another try.
							showToast(returnObject.getMessage());
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			// If the post cannot be issued, the dialog is closed and no message is shown.
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}

	protected void onPasswordChanged(String password) {
		// Saves the new password to shared preferences, then sets result code 2 so the caller
		// knows the change went through.
		SharedPreferencesUtils.savePasswrod(this, password);
		setResult(2);
		finish();
	}
}
