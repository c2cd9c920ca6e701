/*
 * Login screen built on BaseActivity. It inflates the form into appMainView, prefills the saved
 * user name, and sends clicks to login, registration, just-browse (sbkkTv), password reset or
 * back. The static login method checks the input and posts a LoginAction$login request with the
 * device MAC through ServerAdaptor. On success it stores the response and credentials, sets
 * MyApplication.loginBean, binds the push alias and then runs the caller's callback. The intent
 * extra type "1" hides the back button and makes goOn open MainActivity before finishing.
 */
package com.ixlaren.abb.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.JpushUtils;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.login.bean.req.LoginReq;
import com.ixlaren.abb.login.bean.req.LoginReqJson;
import com.ixlaren.abb.mine.activity.MoblieFixForgetPasswordActivity;

/**
 * 登录页
 * type=1：首次启动进入，登录或随便看看后进入首页；login=1/2：需要登录时进入，登录后返回
 */
public class LoginActivity extends BaseActivity {

	private EditText userNameEt, passWordEt;
	/**
	 * Only "1" changes behaviour; any other value, including null when the extra is missing, is
	 * treated the same.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = getLayoutInflater().inflate(R.layout.activity_login, null);
		appMainView.addView(contentView, layoutParams);
		setTitleText("登录");
		type = getIntent().getStringExtra("type");
		// The literal is on the left, so a null type is handled; a first-launch screen shows no
		// back button.
		if (!"1".equals(type)) {
			showTitleLeftButton();
		}
		userNameEt = (EditText) contentView.findViewById(R.id.userNameEt);
		passWordEt = (EditText) contentView.findViewById(R.id.passWordEt);
		Button loginBtn = (Button) contentView.findViewById(R.id.loginBtn);
		TextView signBtn = (TextView) contentView.findViewById(R.id.signBtn);
		TextView sbkkTv = (TextView) contentView.findViewById(R.id.sbkkTv);
		TextView forgetPassWordTv = (TextView) contentView.findViewById(R.id.forgetPassWordTv);
		AppUtils.setFontsEt(this, userNameEt);
		AppUtils.setFontsEt(this, passWordEt);
		AppUtils.setFontsBtn(this, loginBtn);
		// BaseActivity must be a View.OnClickListener for these calls; the title's left button id
		// is also handled in onClick.
		loginBtn.setOnClickListener(this);
		signBtn.setOnClickListener(this);
		sbkkTv.setOnClickListener(this);
		forgetPassWordTv.setOnClickListener(this);
		// Only the user name is prefilled; the password field starts empty even though login saves
		// the password.
		userNameEt.setText(SharedPreferencesUtils.getUserName(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			// After a successful login goOn runs, so a first-launch user reaches the home screen
			// and anyone else returns to the screen that asked for login.
			login(this, userNameEt.getText().toString(), passWordEt.getText().toString(), new Runnable() {
				@Override
				public void run() {
					goOn();
				}
			});
			break;
		case R.id.signBtn:
			startActivity(new Intent(this, SiginActivity.class));
			break;
		// Skips login entirely; goOn then behaves exactly as it does after a successful login.
		case R.id.sbkkTv:// 随便看看
			goOn();
			break;
		case R.id.forgetPassWordTv:
			startActivity(new Intent(this, MoblieFixForgetPasswordActivity.class));
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}

	/** 首次启动时进入首页，否则返回 */
	private void goOn() {
		if ("1".equals(type)) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	/**
	 * 登录：成功后保存用户名、密码和登录信息，设置当前用户，再执行 onLogin
	 */
	public static void login(final Activity activity, final String loginname, final String password, final Runnable onLogin) {
		// isEmpty is true for null or length 0, so input made only of spaces still passes. On
		// failure nothing is sent and onLogin is not run.
		if (TextUtils.isEmpty(loginname) || TextUtils.isEmpty(password)) {
			Toast.makeText(activity, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		LoginReq loginReq = new LoginReq();
		loginReq.setLoginname(loginname);
		loginReq.setPassword(password);
		// The MAC address goes with every login request.
		loginReq.setMac(AppUtils.getMacAddress(activity));
		LoginReqJson loginReqJson = new LoginReqJson();
		loginReqJson.setActionName("LoginAction$login");
		loginReqJson.setParameters(loginReq);
		// The dialog is shown before the call, so each outcome below must dismiss it: success,
		// server error and a thrown AppException.
		AppUtils.showDialog(activity);
		try {
			ServerAdaptor.getInstance(activity).doPostAction(new Gson().toJson(loginReqJson), new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					AppUtils.dismiss(activity);
					// The same text is stored and then parsed into LoginBean, so it must be
					// LoginBean JSON. Storing happens first: raw login data, then user name, then
					// password, then the parsed bean.
					String data = returnObject.getData().toString();
					SharedPreferencesUtils.saveLoginInfo(activity, data);
					SharedPreferencesUtils.saveUserName(activity, loginname);
					SharedPreferencesUtils.savePasswrod(activity, password);
					MyApplication.loginBean = new Gson().fromJson(data, LoginBean.class);
					// 推送信息与后台绑定
					JpushUtils.setAlias(MyApplication.loginBean.getUserId(), activity.getApplicationContext());
					// Runs last, after loginBean and the push alias are set, so the callback can
					// rely on the new user id.
					onLogin.run();
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					AppUtils.dismiss(activity);
					// Shows the server's message as it is; onLogin is not run.
					Toast.makeText(activity, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		} catch (AppException e) {
			// The request could not be sent: the dialog is dismissed, no toast is shown and
			// onLogin is not run.
			e.printStackTrace();
			AppUtils.dismiss(activity);
		}
	}
}
