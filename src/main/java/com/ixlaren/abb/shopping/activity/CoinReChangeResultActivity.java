/*
 * Confirms a finished Alipay top-up with the server, then refreshes the signed-in user so the new
 * gold balance can be shown. initView sends the confirmation at once, under a progress dialog. On
 * success, login() logs in again with the stored credentials and replaces the shared
 * MyApplication.loginBean. The refreshed gold is then written into coinTv. Server errors from the
 * confirmation are shown as a toast.
 */
package com.ixlaren.abb.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.login.bean.req.LoginReq;
import com.ixlaren.abb.login.bean.req.LoginReqJson;
import com.ixlaren.abb.shopping.bean.req.CoinReChangeBeanReq;
import com.ixlaren.abb.shopping.bean.req.CoinReChangeBeanReqJson;

/**
 * 虚拟币充值结果返回
 */
public class CoinReChangeResultActivity extends BaseActivity {

	private TextView resultTv;
	private TextView coinTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View appView = getLayoutInflater().inflate(R.layout.activity_coinrechangeresult, null);
		appMainView.addView(appView, layoutParams);

		setTitleText("金币充值");
		showTitleLeftButton();
		resultTv = (TextView) appView.findViewById(R.id.resultTv);
		coinTv = (TextView) appView.findViewById(R.id.coinTv);

		getReChange();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The amount is the text string passed by the pay screen, not the original int extra.
	 */
	private void getReChange() {
		CoinReChangeBeanReq coinReChangeBeanReq = new CoinReChangeBeanReq();
		coinReChangeBeanReq.setUserId(MyApplication.loginBean.getUserId());
		coinReChangeBeanReq.setClient("android");
		coinReChangeBeanReq.setMoney(getIntent().getStringExtra("money"));
		// The order number is read from the shared Constants.orderNum field when this request is
		// built.
		coinReChangeBeanReq.setOrdernum(Constants.orderNum);
		coinReChangeBeanReq.setStatus("0");

		CoinReChangeBeanReqJson changeBeanReqJson = new CoinReChangeBeanReqJson();
		changeBeanReqJson.setActionName("com.hani.dgg.client.action.OrderAction$AlipayOrderFormConfirm");
		changeBeanReqJson.setParameters(coinReChangeBeanReq);

		Gson gson = new Gson();
		String reqString = gson.toJson(changeBeanReqJson);
		getReChangeAction(reqString);
	}

	private void getReChangeAction(String reqString) {
		try {
			AppUtils.showDialog(this);
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(CoinReChangeResultActivity.this);
					}

					showToast("充值成功");
					// Runs only after the confirmation succeeds, so the login reply carries the
					// updated balance.
					login();
					super.onSuccess(returnObject);
				}

				@Override
				public void onError(ActionResponse returnObject) {
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(CoinReChangeResultActivity.this);
					}

					showToast(returnObject.getMessage());
					super.onError(returnObject);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}

	/**
	 * Logs in with the user name and password kept in shared preferences, plus the device MAC
	 * address.
	 */
	private void login() {

		LoginReq loginReq = new LoginReq();
		loginReq.setLoginname(SharedPreferencesUtils.getUserName(this));
		loginReq.setPassword(SharedPreferencesUtils.getPassword(this));
		loginReq.setMac(AppUtils.getMacAddress(this));

		LoginReqJson loginReqJson = new LoginReqJson();
		loginReqJson.setActionName("LoginAction$login");
		loginReqJson.setParameters(loginReq);

		Gson gson = new Gson();
		String reqString = gson.toJson(loginReqJson);

		doLoginReqAction(reqString);

	}

	private void doLoginReqAction(String reqString) {
		try {
			// 提交请求
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);

					Gson gson = new Gson();
					LoginBean loginBean = gson
							.fromJson(returnObject.getData().toString(), new TypeToken<LoginBean>() {
							}.getType());

					if (loginBean != null) {
						// The shared bean is replaced only when the reply has a non-empty user id.
						// Otherwise the previous bean stays, and its gold is what gets displayed.
						if (loginBean.getUserId() != null && !"".equals(loginBean.getUserId()))
							MyApplication.loginBean = loginBean;
					}

					coinTv.setText(MyApplication.loginBean.getGold());
					
					// If the pay screen was opened with a preset amount, this screen closes right
					// after the refresh. With no preset amount it stays open to show the new
					// balance.
					if (getIntent().getIntExtra("orginMoney", 0) != 0)
						finish();

				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

}
