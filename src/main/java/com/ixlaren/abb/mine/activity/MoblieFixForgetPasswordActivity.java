/*
 * Runs the phone-verification step of password recovery: it reuses a shared verification layout,
 * hides the password fields, and checks a mobile number before any request is sent. "Get code"
 * posts a backCode action. On success it sets the shared counter Constants.i to 61 and starts a
 * one-second Timer. Each tick posts message 1 to the Handler, which decrements the counter on the
 * UI thread and relabels or re-enables the button. "Confirm" posts a validationBackCode action
 * with the number and code. On success it resets the counter, opens ForgetPasswordActivity with
 * the number, and closes this screen.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.mine.bean.req.IdentifyCodeBean;
import com.ixlaren.abb.mine.bean.req.IdentifyCodeJson;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 手机验证（忘记密码）
 */
public class MoblieFixForgetPasswordActivity extends BaseActivity {

		/**
		 * Inputs for the mobile number and the SMS code; the two password fields below are found
		 * only so they can be hidden.
		 */
		private EditText editTextmoblie;
		private EditText editTextyanzheng;
		private EditText passwordEt;
		private EditText passwordAgainEt;// 密码确认
		
		private Button  yanzhengButton;
		private Button  sureBtn;
		/**
		 * Ticker started after a fresh code is issued; cancelled by the Handler at zero and in
		 * onDestroy.
		 */
		private Timer timer;
		/**
		 * Ticker that resumes a countdown left running by an earlier visit; cancelled before a new
		 * countdown starts so two tickers never decrement the counter at once.
		 */
		private Timer timer1;
		
		private View appView;
		private TextView text1, text2, text3;
		
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			appView = LayoutInflater.from(this).inflate(
					R.layout.activity_identfy, null);
			appMainView.addView(appView, layoutParams);

			text1 = (TextView) appView.findViewById(R.id.text1);// 使用手机验证
			AppUtils.setFonts(this, text1);
			text1.setText("使用手机验证");
			text2 = (TextView) appView.findViewById(R.id.text2);
			AppUtils.setFonts(this, text2);
			text2.setVisibility(View.GONE);
		
			text3 = (TextView) appView.findViewById(R.id.text3);
			AppUtils.setFonts(this, text3);
			text3.setVisibility(View.GONE);
			

			editTextmoblie = (EditText) appView.findViewById(R.id.editText_moblie);
			editTextyanzheng = (EditText) appView
					.findViewById(R.id.edittext_yanzheng);
			passwordEt = (EditText) appView.findViewById(R.id.edittext_passwords);
			passwordAgainEt = (EditText) appView
					.findViewById(R.id.edittext_passwordsagein);
			
			AppUtils.setFontsEt(this, editTextmoblie);

			AppUtils.setFontsEt(this, editTextyanzheng);

			AppUtils.setFontsEt(this, passwordEt);

			AppUtils.setFontsEt(this, passwordAgainEt);
			// Both password fields stay hidden; the new password is entered on
			// ForgetPasswordActivity.
			passwordEt.setVisibility(View.GONE);
			passwordAgainEt.setVisibility(View.GONE);
			yanzhengButton = (Button) appView.findViewById(R.id.button_yanzheng);
			sureBtn = (Button) appView.findViewById(R.id.button_sure);

			AppUtils.setFontsBtn(this, yanzhengButton);
			AppUtils.setFontsBtn(this, sureBtn);

			yanzhengButton.setOnClickListener(this);
			sureBtn.setOnClickListener(this);
			
			// 倒计时未结束时继续倒计时
			if (Constants.i != 61&&Constants.i!=0) {
				// Constants.i is static and outlives this activity, so a value other than 61
				// (reset) or 0 (finished) means an earlier countdown is unfinished; the button
				// shows the remaining seconds and stays disabled.
				yanzhengButton.setText("(" + Constants.i + ")秒");
				yanzhengButton.setClickable(false);
				timer = new Timer();

				if (timer != null) {
					timer.cancel();
				}
				timer1 = new Timer();

				// Delay 0 and period 1000 make the first tick fire at once, so a resumed value of
				// 45 shows as (45) here and then (44) straight away.
				timer1.schedule(new TimerTask() {

					@Override
					public void run() {

						// 每秒通知Handler刷新倒计时
						Message message = new Message();
						// Code 1 is the only case the Handler acts on.
						message.what = 1;
						handler.sendMessage(message);
						System.out.println(Constants.i + "");

					}

				}, 0, 1000);
			}

		//设置头标题
		setTitleText("手机验证");
		//显示左侧标题
		showTitleLeftButton();

		}

		/**
		 * 单击事件
		 */
		@Override
		public void onClick(View v) {
			super.onClick(v);
			// The title-bar right button submits the code the same way as the confirm button.
			switch (v.getId()) {
			case R.id.button_yanzheng:
				getIdentfyCode();
				break;
			case R.id.button_sure:
				mobileIdentfyCode();
				break;
			case R.id.top_left_btn_image:
				finish();
				break;
			case R.id.top_right_btn:
				mobileIdentfyCode();
				break;
			default:

				break;
			}
		}

		/**
		 * 获取验证码
		 */
		private void getIdentfyCode() {

			String mobile = editTextmoblie.getText().toString();
			// Only a non-empty number that passes checkPhoneNum triggers a request; otherwise the
			// field shows an inline error.
			if (mobile != null && !"".equals(mobile) && checkPhoneNum(mobile)) {
				// 显示圆形进度条
				AppUtils.showDialog(this);
				// 构造请求Json
				IdentifyCodeJson identifyCodeJson = new IdentifyCodeJson();
				IdentifyCodeBean identifyCodeBean = new IdentifyCodeBean();
				identifyCodeBean.setMobile(mobile);
				identifyCodeJson.setParameters(identifyCodeBean);
				// The action name tells the server which operation to run; this request carries
				// only the mobile number.
				identifyCodeJson
						.setActionName("com.hani.dgg.client.action.ValidAction$backCode");

				Gson gson = new Gson();
				String reqString = gson.toJson(identifyCodeJson);
				// 发送请求
				IdentifyAction(reqString);

			} else {

				editTextmoblie.setError("请输入正确的手机号码");

			}

		}

		/**
		 * 发送验证码请求给服务器，返回服务器结果更新ui
		 */
		private void IdentifyAction(String reqString) {
			try {
				// Callbacks arrive asynchronously; each callback closes the progress dialog before
				// reporting.
				ServerAdaptor.getInstance(this).doPostAction(reqString,
						new ServiceSyncListener() {

							@Override
							public void onSuccess(ActionResponse returnObject) {
								super.onSuccess(returnObject);
								// 隐藏圆形进度条
								if (AppUtils.dialog.isShowing()
										&& AppUtils.dialog != null) {
									AppUtils.dismiss(MoblieFixForgetPasswordActivity.this);
								}
								showToast("获取成功");
								// Starting at 61 and decrementing on the immediate first tick
								// makes the button count (60) down to (0); the tick after that
								// restores it.
								Constants.i = 61;
								// Stops a resumed ticker so the new timer is the only one
								// decrementing.
								if (timer1 != null) {
									timer1.cancel();
								}

								timer = new Timer();

								timer.schedule(new TimerTask() {

									@Override
									public void run() {

										// 每秒通知Handler刷新倒计时
										Message message = new Message();
										message.what = 1;
										handler.sendMessage(message);
										System.out.println(Constants.i + "");

									}

								}, 0, 1000);
							}

							@Override
							public void onError(ActionResponse returnObject) {
								super.onError(returnObject);
								// 隐藏圆形进度条
								if (AppUtils.dialog.isShowing()
										&& AppUtils.dialog != null) {
									AppUtils.dismiss(MoblieFixForgetPasswordActivity.this);
								}

								showToast(returnObject.getMessage());
							}
						});
			} catch (AppException e) {
				// A synchronous failure only closes the dialog; no message is shown.
				e.printStackTrace();
				// 隐藏圆形进度条
				if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
					AppUtils.dismiss(MoblieFixForgetPasswordActivity.this);
				}

			}

		}

		/**
		 * 手机验证
		 */
		private void mobileIdentfyCode() {

			String mobile = editTextmoblie.getText().toString();
			String yanzheng = editTextyanzheng.getText().toString();
			// The number is checked before the code, so a bad number reports only the number
			// error.
			if (mobile != null && !"".equals(mobile) && checkPhoneNum(mobile)) {
				if (yanzheng != null && !"".equals(yanzheng)) {

					// 显示圆形进度条
					AppUtils.showDialog(MoblieFixForgetPasswordActivity.this);
					// 构造请求Json
					IdentifyCodeJson identifyCodeJson = new IdentifyCodeJson();
					IdentifyCodeBean identifyCodeBean = new IdentifyCodeBean();
					identifyCodeBean.setMobile(mobile);
					// Same request shape as getIdentfyCode, plus the entered code and a different
					// action name.
					identifyCodeBean.setCode(yanzheng);
					identifyCodeJson.setParameters(identifyCodeBean);
					identifyCodeJson
							.setActionName("com.hani.dgg.client.action.ValidAction$validationBackCode");
					Gson gson = new Gson();
					String reqString = gson.toJson(identifyCodeJson);
					// 发送请求
					IdentifyAction1(reqString);

				} else {
					editTextyanzheng.setError("请输入验证码");
				}

			} else {
				editTextmoblie.setError("请输入正确的手机号码");
			}

		}

		/**
		 * 发送手机验证请求给服务器，返回服务器结果更新ui
		 */
		private void IdentifyAction1(String reqString) {
			try {
				ServerAdaptor.getInstance(this).doPostAction(reqString,
						new ServiceSyncListener() {

							@Override
							public void onSuccess(ActionResponse returnObject) {
								super.onSuccess(returnObject);
								// 隐藏圆形进度条
								if (AppUtils.dialog.isShowing()
										&& AppUtils.dialog != null) {
									AppUtils.dismiss(MoblieFixForgetPasswordActivity.this);
								}
								// Resetting to 61 means the next visit's onCreate does not resume
								// a countdown.
								Constants.i = 61;

								showToast("验证成功");
								//直接显示修改密码界面
								Intent intent = new Intent(MoblieFixForgetPasswordActivity.this, ForgetPasswordActivity.class);
								// The number is read again from the field at response time and
								// handed on for the password reset.
								intent.putExtra("mobile", editTextmoblie.getText().toString());
								startActivity(intent);
								// Finishing removes this step from the back stack.
								finish();								
							}

							@Override
							public void onError(ActionResponse returnObject) {
								super.onError(returnObject);
								// 隐藏圆形进度条
								if (AppUtils.dialog.isShowing()
										&& AppUtils.dialog != null) {
									AppUtils.dismiss(MoblieFixForgetPasswordActivity.this);
								}
								showToast(returnObject.getMessage());
							}
						});
			} catch (AppException e) {
				e.printStackTrace();
				// 隐藏圆形进度条
				if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
					AppUtils.dismiss(MoblieFixForgetPasswordActivity.this);
				}
			}

		}

		/**
		 * 手机号码格式判断 [] 之内的位数可以根据需要添加 \\d表示数字
		 */
		public boolean checkPhoneNum(String strPhoneNum) {
			// 手机号码及固定电话正则表达式验证
			Pattern pattern = Pattern
					.compile("((^(13|15|18|14|12)[0-9]{9}$)|(^0[1,2]{1}\\d{1}-?\\d{8}$)|(^0[3-9] {1}\\d{2}-?\\d{7,8}$)|(^0[1,2]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|(^0[3-9]{1}\\d{2}-? \\d{7,8}-(\\d{1,4})$))");
			// Accepts 11-digit mobile numbers starting with 12, 13, 14, 15 or 18 (e.g. 13800000000
			// is 13 plus nine digits), or the landline forms in the pattern.
			Matcher matcher = pattern.matcher(strPhoneNum);
			Log.i("DeviceManagerActivity", "号码判断："
					+ matcher.matches());
			return matcher.matches();
		}

		/**
		 * Built in a field initializer on the main thread, so Timer-thread messages are handled on
		 * the UI thread, where the button may be changed.
		 */
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int msgId = msg.what;
				switch (msgId) {
				case 1:
					// 倒计时结束，恢复获取验证码按钮
					if (Constants.i < 1) {
						yanzhengButton.setText("获取验证码");
						yanzhengButton.setClickable(true);

						if (timer != null) {
							timer.cancel();
						}
						if (timer1 != null) {
							timer1.cancel();
						}

					} else {
						Constants.i--;
						yanzhengButton.setText("(" + Constants.i + ")秒");
						yanzhengButton.setClickable(false);
					}

					break;
				default:
					break;
				}
			}
		};
		
		@Override
		protected void onDestroy() {
			// Stops the timer threads from posting to this activity after it is gone; Constants.i
			// keeps its value, so a later visit can resume.
			if (timer != null) {
				timer.cancel();
			}
			if (timer1 != null) {
				timer1.cancel();
			}
			super.onDestroy();
		}

	}
