/*
 * Shows a daily sign-in screen: a header with the streak counters and a sign-in image, above a
 * paged list of the user's gold transactions. initView builds the views. It then checks a
 * day-plus-user key in shared preferences to choose between the sign-in image and the
 * already-signed text, fills the streak counters and loads page one. Tapping the image posts a
 * sign-in request; the reply updates the streak, the stored key and the header, then reloads the
 * list from page one. Refresh and load-more reuse getOrder through the shared pages, isPull and
 * mycoinBeans fields, so callers set those fields before each call.
 */
package com.ixlaren.abb.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.listview.XListView;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.home.bean.req.RegisterReq;
import com.ixlaren.abb.home.bean.req.RegisterReqJson;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.mine.activity.GetCoinRuleActivity;
import com.ixlaren.abb.mine.adapter.MyCoinAdapter;
import com.ixlaren.abb.mine.bean.MycoinBean;
import com.ixlaren.abb.mine.bean.MycoinInfoBean;
import com.ixlaren.abb.mine.bean.req.MyCoinReq;
import com.ixlaren.abb.mine.bean.req.MyCoinReqJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered as its own XListView listener in initView, so pull-to-refresh and load-more on the
 * list call back into onRefresh and onLoadMore here.
 */
public class RegisterActivity extends BaseActivity implements XListView.IXListViewListener {

	private Handler handler;
	private MyCoinAdapter myCoinAdapter;
	private List<MycoinBean> mycoinBeans;
	private XListView xListView;
	/**
	 * One-based page number sent with each list request; refresh and sign-in reset it to 1 and
	 * load more increments it.
	 */
	private int pages = 1;
	/**
	 * Stays false until the first refresh, load more or sign-in; while it is false, getOrderAction
	 * shows the blocking progress dialog.
	 */
	private boolean isPull = false;
	private TextView getCoinTv;
	private TextView registerTv1;
	private TextView registerTv2;
	private TextView myCoinTv;
	private ImageView registerImg;
	private TextView unregisterTv;
	private Button shoppingBtn;
	/**
	 * Day-only format; the formatted day plus the user id forms the once-per-day sign-in key.
	 */
	private SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		// The list layout goes into the base activity's main container, and the sign-in layout
		// becomes the list header at the end of this block.
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_register_list, null);
		View appViewTop = getLayoutInflater().inflate(R.layout.activity_register, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("每日签到");
		showTitleLeftButton();
		xListView = (XListView) appView.findViewById(R.id.orderList);
		myCoinAdapter = new MyCoinAdapter(this);
		xListView.setAdapter(myCoinAdapter);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		xListView.addHeaderView(appViewTop);

		mycoinBeans = new ArrayList<MycoinBean>();
		handler = new Handler();
		myCoinTv = (TextView) appView.findViewById(R.id.mycoinTv);
		getCoinTv = (TextView) appView.findViewById(R.id.getcoinTv);
		getCoinTv.setOnClickListener(this);
		registerTv1 = (TextView) appViewTop.findViewById(R.id.register_tv1);
		registerTv2 = (TextView) appViewTop.findViewById(R.id.register_tv2);
		registerImg = (ImageView) appViewTop.findViewById(R.id.register_img);
		unregisterTv = (TextView) appView.findViewById(R.id.unregister_tv);
		registerImg.setOnClickListener(this);
		
		//获取签到的日期
		Date data=new Date();
		// The formatted day is followed directly by the user id, so a key saved on an earlier day
		// or by another user does not match and the sign-in image shows again.
		String dateString=sf.format(data)+MyApplication.loginBean.getUserId();
		String signDate=SharedPreferencesUtils.getSignDate(this);
		
		if (dateString.equals(signDate)) {
			registerImg.setVisibility(View.GONE);
			unregisterTv.setVisibility(View.VISIBLE);
		} else {
			registerImg.setVisibility(View.VISIBLE);
			unregisterTv.setVisibility(View.GONE);
		}

		shoppingBtn = (Button) appView.findViewById(R.id.shoppingBtn);
		shoppingBtn.setOnClickListener(this);
		myCoinTv.setText("我的金币：" + MyApplication.loginBean.getGold());
		// The header text views must already be looked up, because setSignDate writes into them;
		// getOrder then runs with isPull still false.
		setSignDate();
		getOrder();
	}

	/**
	 * registerTv1 gets the streak capped to the range 1 to 3, and registerTv2 the raw count. For
	 * example "" gives 1 and 0, "0" gives 1 and 0, and "5" gives 3 and 5.
	 */
	private void setSignDate() {
		if (MyApplication.loginBean.getRegisterData().equals("")) {
			registerTv1.setText("1");
			registerTv2.setText("0");
		} else {
			// A value that is neither empty nor an integer makes parseInt throw
			// NumberFormatException.
			int data = Integer.parseInt(MyApplication.loginBean.getRegisterData());
			if (data == 0) {
				registerTv1.setText("1");
				registerTv2.setText(MyApplication.loginBean.getRegisterData());
			} else if (data == 1) {
				registerTv1.setText("1");
				registerTv2.setText(MyApplication.loginBean.getRegisterData());
			} else if (data == 2) {
				registerTv1.setText("2");
				registerTv2.setText(MyApplication.loginBean.getRegisterData());
			} else if (data == 3) {
				registerTv1.setText("3");
				registerTv2.setText(MyApplication.loginBean.getRegisterData());
			} else {
				registerTv1.setText("3");
				registerTv2.setText(MyApplication.loginBean.getRegisterData());
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcoinTv:
			Intent intent = new Intent(this, GetCoinRuleActivity.class);
			startActivity(intent);
			break;
		case R.id.register_img:
			// Without a user id, the login screen opens with an extra instead of a sign-in
			// request.
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent i = new Intent(this, LoginActivity.class);
				i.putExtra("login", "2");
				startActivity(i);
			} else {
				getRegister();
			}
			break;
		case R.id.shoppingBtn:
			// Constants.enterType is set before MainActivity starts. CLEAR_TOP with SINGLE_TOP
			// removes the activities above an existing MainActivity and hands it the intent
			// instead of creating a new one.
			Constants.enterType = "2";
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The JSON request carries only the user id plus the sign-in action name, and is passed on to
	 * getRegisterAction.
	 */
	private void getRegister() {
		RegisterReq registerReq = new RegisterReq();
		registerReq.setUserId(MyApplication.loginBean.getUserId());
		RegisterReqJson registerReqJson = new RegisterReqJson();
		registerReqJson.setActionName("com.hani.dgg.client.action.SignAction$addSign");
		registerReqJson.setParameters(registerReq);
		String reqString = new Gson().toJson(registerReqJson);
		getRegisterAction(reqString);
	}

	private void getRegisterAction(String reqString) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(RegisterActivity.this);
					}
					// Paging resets and the list empties before getOrder, so the reloaded page one
					// replaces the rows. Setting isPull first keeps getOrderAction from opening
					// another progress dialog.
					isPull = true;
					pages = 1;

					mycoinBeans.clear();
					//调用获取金币列表的接口，刷新数据
					getOrder();

					// The string form of the reply data is taken as the new streak count. It is
					// stored on loginBean so setSignDate can read it back.
					String timesString = returnObject.getData().toString();
					MyApplication.loginBean.setRegisterData(timesString);
					setSignDate();
					showDialog("你已经连续签到" + timesString + "天");
					
					Date data=new Date();
					String dateString=sf.format(data)+MyApplication.loginBean.getUserId();
					// The key is saved so that reopening this screen later the same day hides the
					// sign-in image.
					SharedPreferencesUtils.saveSignDate(RegisterActivity.this, dateString);

					registerImg.setVisibility(View.GONE);
					unregisterTv.setVisibility(View.VISIBLE);
				}

				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(RegisterActivity.this);
					}
					// Every error reply is shown as already signed today, and the day key is
					// stored just as on success.
					showDialog("今日您已签到");
					Date data=new Date();
					String dateString=sf.format(data)+MyApplication.loginBean.getUserId();
					SharedPreferencesUtils.saveSignDate(RegisterActivity.this, dateString);
					registerImg.setVisibility(View.GONE);
					unregisterTv.setVisibility(View.VISIBLE);
				}
			});
		} catch (AppException e) {
			// On AppException no message is shown; only the progress dialog is closed.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}

	/**
	 * Builds a bottom-styled dialog that closes on its confirm button or on a touch outside it.
	 */
	private void showDialog(String tibString) {
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialog);
		TextView dialog_textView = (TextView) dialog.findViewById(R.id.center_textview);
		RelativeLayout comfirbButton = (RelativeLayout) dialog.findViewById(R.id.comfirmBtn);
		dialog.show();
		dialog_textView.setText(tibString);
		comfirbButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	//获取金币的列表
	private void getOrder() {
		MyCoinReq myCoinReq = new MyCoinReq();
		myCoinReq.setUserId(MyApplication.loginBean.getUserId());
		myCoinReq.setPage(String.valueOf(pages));
		// Ten transactions are requested per page.
		myCoinReq.setCount("10");
		MyCoinReqJson myCoinReqJson = new MyCoinReqJson();
		myCoinReqJson.setParameters(myCoinReq);
		myCoinReqJson.setActionName("com.hani.dgg.client.action.GoldTransactionAction$GoldTransactionListByUserId");
		String reqString = new Gson().toJson(myCoinReqJson);
		getOrderAction(reqString);
	}

	private void getOrderAction(String reqString) {
		if (!isPull) {
			AppUtils.showDialog(this);
		}
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(RegisterActivity.this);
					}
					Gson gson = new Gson();

					// The reply data is parsed as MycoinInfoBean. Its total gold refreshes the
					// stored value and the label, and its transactions are appended, so anyone
					// starting over must clear mycoinBeans first.
					MycoinInfoBean mycoinInfoBean = gson.fromJson(returnObject.getData().toString(), new TypeToken<MycoinInfoBean>() {
					}.getType());

					MyApplication.loginBean.setGold(mycoinInfoBean.getTotalgold() + "");
					myCoinTv.setText("我的金币：" + MyApplication.loginBean.getGold());
					mycoinBeans.addAll(mycoinInfoBean.getPuppetGoldTransactionList());
					myCoinAdapter.setDataChanged(mycoinBeans);

					// Both list indicators are stopped, because either a refresh or a load more
					// may have started this request.
					if (xListView != null) {
						xListView.stopRefresh();
						xListView.stopLoadMore();
						xListView.setRefreshTime();
					}
				}

				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(RegisterActivity.this);
					}
					showToast(returnObject.getMessage());
				}

			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Even with a zero delay the reset runs later as a posted message on this handler's
		// thread, not inside the list callback.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isPull = true;
				pages = 1;
				mycoinBeans.clear();
				// Giving the adapter the emptied list first clears the old rows on screen before
				// the new page arrives.
				myCoinAdapter.setDataChanged(mycoinBeans);
				getOrder();
			}
		}, 0);

	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isPull = true;
				// The page number grows before the request, and the new page is appended after the
				// rows already loaded.
				pages++;
				getOrder();
			}
		}, 100);

	}
}
