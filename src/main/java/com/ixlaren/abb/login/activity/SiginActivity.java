/*
 * Registration screen that reads the account fields, requires the two password entries to match
 * and every field to be non-empty, then wraps a SiginReq in an action envelope, serializes it with
 * Gson, and posts it through ServerAdaptor. Sex is chosen on SelectOperationActivity, which is
 * started for a result with request code 0, and result codes 1 and 2 set the sex text. On success
 * the screen shows a toast and closes; on a server error it shows the returned message and stays
 * open.
 */
package com.ixlaren.abb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.login.bean.req.SiginReq;
import com.ixlaren.abb.login.bean.req.SiginReqJson;

/**
 * @ClassName: SiginActivity
 * @Description: 注册
 */
public class SiginActivity extends BaseActivity {

	/**
	 * Each EditText maps one-to-one onto a SiginReq field in submit, except the repeated password,
	 * which is only compared.
	 */
	private EditText userNameEt, nickNameEt, passWordEt, passWordAgainEt, mobileEt, addressEt;// 账号//昵称//密码//再次输入//手机号//地址
	private TextView sexTv;// 性别
	private RelativeLayout sexRelativeLayout;// 性别
	private ImageView finishImg;// 完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();

	}

	private void initView() {
		View contentView = this.getLayoutInflater().inflate(R.layout.activity_sigin, null);
		appMainView.addView(contentView);
		setTitleText("注册");
		showTitleLeftButton();

		userNameEt = (EditText) contentView.findViewById(R.id.userName_et);
		nickNameEt = (EditText) contentView.findViewById(R.id.nicName_et);
		passWordEt = (EditText) contentView.findViewById(R.id.password_et);
		passWordAgainEt = (EditText) contentView.findViewById(R.id.passwordagin_et);
		mobileEt = (EditText) contentView.findViewById(R.id.mobile_et);
		addressEt = (EditText) contentView.findViewById(R.id.address_et);
		sexTv = (TextView) contentView.findViewById(R.id.sex);
		sexRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.layout06);
		sexRelativeLayout.setOnClickListener(this);
		finishImg = (ImageView) contentView.findViewById(R.id.submit_img);
		finishImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The title bar's back button reaches this handler as well, so its id is handled here by
		// closing the screen.
		switch (v.getId()) {
			case R.id.layout06:
				Intent intent = new Intent(SiginActivity.this, SelectOperationActivity.class);
				startActivityForResult(intent, 0);
				break;
			case R.id.submit_img:
				submit();
				break;
			case R.id.top_left_btn_image:
				finish();
				break;
			default:
				break;
		}
	}

	private void submit() {
		String loginName = userNameEt.getText().toString();
		String nickName = nickNameEt.getText().toString();
		String passWord = passWordEt.getText().toString();
		String passWordAgain = passWordAgainEt.getText().toString();
		String mobile = mobileEt.getText().toString();
		String sex = sexTv.getText().toString();
		String address = addressEt.getText().toString();

		// The mismatch check runs first and clears both password fields while keeping the others;
		// two empty passwords are equal and are caught by the empty-field check instead.
		if (!passWord.equals(passWordAgain)) {
			showToast("两次密码不一样，请重新输入");
			passWordEt.setText("");
			passWordAgainEt.setText("");
		} else if (TextUtils.isEmpty(loginName) ||
				TextUtils.isEmpty(nickName) ||
				TextUtils.isEmpty(passWord) ||
				TextUtils.isEmpty(mobile) ||
				TextUtils.isEmpty(sex) ||
				TextUtils.isEmpty(address)) {
			showToast("请填写完整的用户信息");
		} else {
			SiginReq siginReq = new SiginReq();
			siginReq.setLoginName(loginName);
			siginReq.setNickName(nickName);
			siginReq.setUserPassword(passWord);
			siginReq.setMobile(mobile);
			// Sex is sent as the displayed text "男" or "女", not as a numeric code.
			siginReq.setSex(sex);
			siginReq.setAddress(address);

			SiginReqJson siginReqJson = new SiginReqJson();
			siginReqJson.setActionName("com.hani.dgg.client.action.UserInfoAction$userReg");
			siginReqJson.setParameters(siginReq);

			Gson gson = new Gson();
			String reqString = gson.toJson(siginReqJson);

			submitAction(reqString);
		}
	}

	private void submitAction(String reqString) {
		// 显示进度条
		AppUtils.showDialog(this);
		try {
			// Both callbacks close the progress dialog before showing a toast; only success closes
			// the screen.
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(SiginActivity.this);
					}
					showToast("注册完成");
					finish();
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(SiginActivity.this);
					}
					// The error toast shows the server's own message, so a rejected registration
					// tells the user why.
					showToast(returnObject.getMessage());
				}
			});
		} catch (AppException e) {
			// An AppException means no callback will run, so the progress dialog is closed here
			// without any toast.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(SiginActivity.this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result, including a cancelled picker, leaves the sex text unchanged, and
		// submit then rejects an empty value.
		if (requestCode == 0 && resultCode == 1) {
			sexTv.setText("男");// 男
		} else if (requestCode == 0 && resultCode == 2) {
			sexTv.setText("女");// 女
		}
	}

}
