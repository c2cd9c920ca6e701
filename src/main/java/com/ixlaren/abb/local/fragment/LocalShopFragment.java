/*
 * Shows the user's local store. On setup it builds the view, registers a receiver for the
 * "refreshLocal" broadcast and fetches store data. Each fetch packs the user id and current
 * latitude and longitude into a LocalBeanReq, wraps it with an action name, and posts the JSON
 * through ServerAdaptor. On success it replaces localBeanOther and fills the views. The same fetch
 * runs again when that broadcast arrives or when the nearby-store screen returns result code 1,
 * and a tap on the store panel passes the latest shop info to the detail screen.
 */
package com.ixlaren.abb.local.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.MyMessageListActivity;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragment;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.db.MessageDb;
import com.ixlaren.abb.local.activity.LocalShopFirstResultActivity;
import com.ixlaren.abb.local.activity.NearByLocalShopActivity;
import com.ixlaren.abb.local.bean.LocalBean;
import com.ixlaren.abb.local.bean.LocalBeanOther;
import com.ixlaren.abb.local.bean.req.LocalBeanReq;
import com.ixlaren.abb.local.bean.req.LocalBeanReqJson;
import com.ixlaren.abb.login.activity.LoginActivity;

/**
 * 
 * @ClassName: LocalShopFragment.java
 * @Description: 本地门店页
 */
public class LocalShopFragment extends BaseFragment {
	private View appView;
	/**
	 * text2 is clickable and opens the same nearby-store screen as the title's right button.
	 */
	private TextView text2,text3,text4, text5,text1;
	/**
	 * linear holds the store details and is shown only when the reply flag is "1"; activityLinear
	 * is shown only when the store has an activity image.
	 */
	private LinearLayout mylocalLinear,linear,activityLinear;

	private TextView localNameTv, localAddressTv, localMobileTv,
			localDistenceTv;
	private ImageView localImg, activityImg;
	private RelativeLayout nodataRel;
	/**
	 * Registered in initView and unregistered in onDestroy, once each.
	 */
	private RefreshLocalBroastCast refreshLocalBroastCast;

	/**
	 * Starts as an empty result, so tapping mylocalLinear before any reply still passes a non-null
	 * LocalBean.
	 */
	private LocalBeanOther localBeanOther = new LocalBeanOther();

	/**
	 * Binds the views and click handlers and shows the empty state by default. It then registers
	 * the receiver and fires the first fetch before handing over to the base class.
	 */
	@Override
	public void initView() {
		appView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_local, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("本地");
		setTitleRightButton("附近门店");

		linear = (LinearLayout) appView.findViewById(R.id.linear);

		mylocalLinear = (LinearLayout) appView.findViewById(R.id.mylocalLinear);
		mylocalLinear.setOnClickListener(this);

		activityLinear = (LinearLayout) appView.findViewById(R.id.activityLinear);

		text3 = (TextView) appView.findViewById(R.id.text3);
		text4 = (TextView) appView.findViewById(R.id.text4);
		text5 = (TextView) appView.findViewById(R.id.text5);

		localNameTv = (TextView) appView.findViewById(R.id.localNameTv);
		localAddressTv = (TextView) appView.findViewById(R.id.localAddressTv);
		localMobileTv = (TextView) appView.findViewById(R.id.localMobileTv);
		localDistenceTv = (TextView) appView.findViewById(R.id.localDistenceTv);
		AppUtils.setFonts(text3);
		AppUtils.setFonts(text4);
		AppUtils.setFonts(text5);
		AppUtils.setFonts(localNameTv);
		AppUtils.setFonts(localAddressTv);
		AppUtils.setFonts(localMobileTv);
		AppUtils.setFonts(localDistenceTv);

		localImg = (ImageView) appView.findViewById(R.id.localImg);
		activityImg = (ImageView) appView.findViewById(R.id.activityImg);

		nodataRel = (RelativeLayout) appView.findViewById(R.id.nodataRel);

		text1 = (TextView) appView.findViewById(R.id.text1);
		text2 = (TextView) appView.findViewById(R.id.text2);
		text2.setOnClickListener(this);
		AppUtils.setFonts(text1);
		AppUtils.setFonts(text2);
		
		linear.setVisibility(View.GONE);
		nodataRel.setVisibility(View.VISIBLE);
		initBroastCast();
		getLocalInfo();
		super.initView();
	}

	/**
	 * 注册广播
	 */
	private void initBroastCast() {
		// Only the "refreshLocal" action is filtered, and onReceive checks the action again before
		// refetching.
		refreshLocalBroastCast = new RefreshLocalBroastCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refreshLocal");
		getActivity().registerReceiver(refreshLocalBroastCast, intentFilter);
	}

	/**
	 * 删除广播
	 */
	private void unregisterBroastcast() {
		// Must pair with the single registration in initBroastCast, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(refreshLocalBroastCast);
	}

	/**
	 * 获取本地门店信息
	 */
	private void getLocalInfo() {
		LocalBeanReq localBeanReq = new LocalBeanReq();
		// The user id may be an empty string when not logged in, as the title click handler
		// checks.
		localBeanReq.setUserId(MyApplication.loginBean.getUserId());
		// Coordinates are sent in their decimal string form; for example, a double 31.2 becomes
		// "31.2".
		localBeanReq.setLatitude(MyApplication.getInstance().getBDLocation()
				.getLatitude()
				+ "");
		localBeanReq.setLongitude(MyApplication.getInstance().getBDLocation()
				.getLongitude()
				+ "");

		LocalBeanReqJson localBeanReqJson = new LocalBeanReqJson();
		// The wrapper is serialized as a whole, so the JSON carries both the action name and the
		// request fields.
		localBeanReqJson
				.setActionName("com.hani.dgg.client.action.LocalAction$getLocalShop");
		localBeanReqJson.setParameters(localBeanReq);
		getLocalInfoAction(new Gson().toJson(localBeanReqJson));
	}

	/**
	 * Shows the shared progress dialog, posts the request, and dismisses the dialog on success, on
	 * error, or on a thrown AppException.
	 */
	private void getLocalInfoAction(String reqString) {
		AppUtils.showDialog(getActivity());
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(
					reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							// The reply's data is turned into a string and parsed as
							// LocalBeanOther, replacing the result that the store-panel click
							// reads.
							localBeanOther = new Gson().fromJson(returnObject
									.getData().toString(),
									new TypeToken<LocalBeanOther>() {
									}.getType());
							// Only the exact flag "1" shows the details; any other value,
							// including the default, shows the empty state.
							if ("1".equals(localBeanOther.getLocalShopFlag())) {
								linear.setVisibility(View.VISIBLE);
								nodataRel.setVisibility(View.GONE);
							} else {
								linear.setVisibility(View.GONE);
								nodataRel.setVisibility(View.VISIBLE);
							}
							// Views are filled even when the flag hides them, so the hidden panel
							// still holds the latest shop info.
							initData(localBeanOther.getShopInfo());
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(getActivity());
			}
		}
	}

	/**
	 * Address, phone and distance get fixed labels. Both images go through pictureIsExist, each
	 * with its own placeholder drawable.
	 */
	private void initData(LocalBean localBean) {
		localNameTv.setText(localBean.getShopName());
		localAddressTv.setText("地址：" + localBean.getShopAddress());
		localMobileTv.setText("电话：" + localBean.getShopTel());
		localDistenceTv.setText("距离：" + localBean.getShopDistance());
		ImageLoaderUtils.getImageLoader().displayImage(
				AppUtils.pictureIsExist(localBean.getShopImage()), localImg,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.shoppingmall));
		// A null or empty activity image hides the activity area; otherwise the area is shown and
		// the image is loaded.
		if(localBean.getShopActivityImg()==null || "".equals(localBean.getShopActivityImg())){
			activityLinear.setVisibility(View.GONE);
		}else{
			activityLinear.setVisibility(View.VISIBLE);
			ImageLoaderUtils.getImageLoader().displayImage(
					AppUtils.pictureIsExist(localBean.getShopActivityImg()), activityImg,
					ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
		}
	}

	@Override
	public void onResume() {
		// Sets the title's right image on every resume: "1" when queryMessageIsReadAll returns an
		// empty list, "0" otherwise.
		if (MessageDb.getInstance(getActivity()).queryMessageIsReadAll().size() == 0) {
			showTitleRightImgXx("1");
		} else {
			showTitleRightImgXx("0");
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text2: {
			Intent intent = new Intent(getActivity(),
					NearByLocalShopActivity.class);
			// Request code 0 ties this launch to onActivityResult, which refetches only on result
			// code 1.
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.mylocalLinear: {
			Intent intent = new Intent(getActivity(),
					LocalShopFirstResultActivity.class);
			// Passes the shop info from the latest successful reply, or the empty default before
			// any reply.
			intent.putExtra("localBean", localBeanOther.getShopInfo());
			startActivity(intent);
			break;
		}
		case R.id.top_right_btn: {
			Intent intent = new Intent(getActivity(),
					NearByLocalShopActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.top_left_relative: {
			if (MyApplication.loginBean.getUserId().equals("")) {// 没有登陆前点击时进登录页面
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("login", "2");
				// Passes "login" = "2" to LoginActivity.
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(),
						MyMessageListActivity.class);
				startActivity(intent);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the title button and text2 launch with request code 0; any other code or result
		// leaves the data unchanged.
		if (requestCode == 0 && resultCode == 1) {
			getLocalInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Unregisters before the base teardown, matching the registration made in initView.
		unregisterBroastcast();
		super.onDestroy();
	}

	/**
	 * An inner class, so it can call getLocalInfo on this fragment; each matching broadcast starts
	 * a new fetch with its own progress dialog.
	 */
	private class RefreshLocalBroastCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("refreshLocal".equals(intent.getAction())) {
				getLocalInfo();
			}
		}

	}

}
