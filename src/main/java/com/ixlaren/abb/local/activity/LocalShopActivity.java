/*
 * Shows the user's local shop. On create it posts a request with the user id and current
 * coordinates through ServerAdaptor. On success it parses a LocalBeanOther, whose flag picks
 * between the shop panel and the no-data panel, and then fills the panel from its shop info. The
 * same fetch runs again when a "refreshLocal" broadcast arrives, or when the nearby-shop screen
 * returns result code 1. localBeanOther holds the last response, and tapping the shop row passes
 * its shop info on to the goods screen. The back key must be pressed twice within three seconds to
 * finish the activity.
 */
package com.ixlaren.abb.local.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.MyMessageListActivity;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.db.MessageDb;
import com.ixlaren.abb.local.bean.LocalBean;
import com.ixlaren.abb.local.bean.LocalBeanOther;
import com.ixlaren.abb.local.bean.req.LocalBeanReq;
import com.ixlaren.abb.local.bean.req.LocalBeanReqJson;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.LoginBean;

import java.util.Timer;
import java.util.TimerTask;

public class LocalShopActivity extends BaseActivity {

	private View appView;
	private TextView text3,text4,text5,localNameTv,localAddressTv,localMobileTv,
	localDistenceTv,text1,text2;
	private ImageView localImg,activityImg;
	private LinearLayout mylocalLinear,linear;
	private RefreshLocalBroastCast refreshLocalBroastCast;
	/**
	 * Starts as an empty bean, so tapping the shop row before any response arrives reads from this
	 * bean instead of a null field; each successful response replaces it.
	 */
	private LocalBeanOther localBeanOther = new LocalBeanOther();
	private RelativeLayout nodataRel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_local, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("本地");
		setTitleRightButton("附近门店");
		linear = (LinearLayout) appView.findViewById(R.id.linear);
		mylocalLinear  = (LinearLayout) appView.findViewById(R.id.mylocalLinear);
		mylocalLinear.setOnClickListener(this);
		text3  = (TextView) appView.findViewById(R.id.text3);
		text4  = (TextView) appView.findViewById(R.id.text4);
		text5  = (TextView) appView.findViewById(R.id.text5);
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
		
		
		localImg  = (ImageView) appView.findViewById(R.id.localImg);
		activityImg  = (ImageView) appView.findViewById(R.id.activityImg);
		
		nodataRel  = (RelativeLayout) appView.findViewById(R.id.nodataRel);
		
		
		text1 = (TextView) appView.findViewById(R.id.text1);
		text2 = (TextView) appView.findViewById(R.id.text2);
		text2.setOnClickListener(this);
		
		AppUtils.setFonts(text1);
		AppUtils.setFonts(text2);
		
		
		// The no-data panel shows until the server answers; onSuccess then picks the panel from
		// the local-shop flag.
		linear.setVisibility(View.GONE);
		nodataRel.setVisibility(View.VISIBLE);
		
		// The receiver is registered here, before the first fetch, and unregistered in onDestroy,
		// so it lives only while the activity does.
		initBroastCast();
		getLocalInfo();
	}

	private void initBroastCast() {
		refreshLocalBroastCast = new RefreshLocalBroastCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refreshLocal");
		registerReceiver(refreshLocalBroastCast, intentFilter);
	}
	
	private void unregisterBroastcast(){
		unregisterReceiver(refreshLocalBroastCast);
	}
	
	/**
	 * 获取本地信息
	 */
	private void getLocalInfo() {
		// The request carries only the user id and the application's last known location.
		LocalBeanReq localBeanReq = new LocalBeanReq();
		localBeanReq.setUserId(MyApplication.loginBean.getUserId());
		// Coordinates are turned into strings by appending them to "", so a latitude of 31.5 is
		// sent as "31.5".
		localBeanReq.setLatitude(MyApplication.getInstance().getBDLocation().getLatitude()+"");
		localBeanReq.setLongitude(MyApplication.getInstance().getBDLocation().getLongitude()+"");
		LocalBeanReqJson localBeanReqJson = new LocalBeanReqJson();
		localBeanReqJson.setActionName("com.hani.dgg.client.action.LocalAction$getLocalShop");
		localBeanReqJson.setParameters(localBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(localBeanReqJson);
		getLocalInfoAction(reqString);
	}
	
	/**
	 * 获取本地信息
	 * 
	 * @param reqString
	 */
	private void getLocalInfoAction(String reqString) {
		// The shared progress dialog is dismissed on each exit: success, server error, or an
		// AppException thrown by doPostAction.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(LocalShopActivity.this);
							}
							// The response data is converted back to text and parsed with Gson
							// into the shop result that onClick reads later.
							localBeanOther = new Gson().<LocalBeanOther>fromJson(returnObject.getData().toString(), new TypeToken<LocalBeanOther>(){}.getType());
							// The flag is compared as the string "1"; any other value, including
							// null, shows the no-data panel.
							if("1".equals(localBeanOther.getLocalShopFlag())){
								linear.setVisibility(View.VISIBLE);
								nodataRel.setVisibility(View.GONE);
							}else{
								linear.setVisibility(View.GONE);
								nodataRel.setVisibility(View.VISIBLE);
							}
							// initData runs in both branches, so the shop views are filled even
							// while their panel is hidden.
							initData(localBeanOther.getShopInfo());
						}
						
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()&& AppUtils.dialog != null) {
								AppUtils.dismiss(LocalShopActivity.this);
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(LocalShopActivity.this);
			}
		}
	}
	
	private void initData(LocalBean localBean) {
		// The address, phone and distance labels get fixed Chinese prefixes in front of the raw
		// server values.
		localNameTv.setText(localBean.getShopName());
		localAddressTv.setText("地址："+localBean.getShopAddress());
		localMobileTv.setText("电话："+localBean.getShopTel());
		localDistenceTv.setText("距离："+localBean.getShopDistance());
		
		//加载图片，显示到界面上
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(localBean.getShopImage()),
				localImg, ImageLoaderUtils.getDisplayImageOptions(R.drawable.shoppingmall));
		
		
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(localBean.getShopActivityImg()),
				activityImg, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
	}
	
	@Override
	protected void onResume() {
		// When the unread-message query returns an empty list, "1" is passed to the title
		// indicator; otherwise "0" is passed.
		if(MessageDb.getInstance(LocalShopActivity.this).queryMessageIsReadAll().size()==0){
			showTitleRightImgXx("1");
		}else{
			showTitleRightImgXx("0");
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.text2:
			// Both this label and the title's right button open the nearby-shop screen with
			// request code 0, which onActivityResult checks.
			intent= new Intent(LocalShopActivity.this,NearByLocalShopActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.mylocalLinear:
			intent= new Intent(LocalShopActivity.this,LocalShopFirstResultActivity.class);
			// Passes the shop info from the last successful response on to the goods screen.
			intent.putExtra("localBean", localBeanOther.getShopInfo());
			startActivity(intent);
			break;
		//标题左按钮。点完返回
		case R.id.top_left_btn_image:
			finish();
			break;
		//标题左边文字按钮选择了
		case R.id.top_left_relative	:
			// An empty user id counts as not logged in, so the login screen opens with extra
			// "login" set to "2"; otherwise the message list opens.
			if(MyApplication.loginBean.getUserId().equals("")){
				intent = new Intent(this,LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			}else{
				intent = new Intent(this,MyMessageListActivity.class);
				startActivity(intent);
			}
			break;
		//标题右边。选择了附近门店
		case R.id.top_right_btn:
			intent= new Intent(LocalShopActivity.this,NearByLocalShopActivity.class);
			startActivityForResult(intent, 0);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Data is fetched again only when request 0 comes back with result code 1; any other
		// result keeps what is shown.
		if(requestCode==0&&resultCode==1){
			getLocalInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private Toast toast;
	/**
	 * Back presses counted within the current three-second window; the timer task sets it back to
	 * 0.
	 */
	private int backPressCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果点击返回键，退出程序
			// Post-increment: the first press reads 0, shows the toast and starts a 3000 ms reset
			// timer, and a second press before the reset reads 1 and finishes. Higher counts fall
			// to default and are ignored.
			switch (backPressCount++) {
			case 0:
				//显示提示信息
				toast = Toast.makeText(LocalShopActivity.this, "再按一次返回键退出程序",4000);
				toast.show();
				Timer timer = new Timer();
				// 创建定时器对象
				timer.schedule(new TimerTask() {
					
					//定时执行的任务
					public void run() {
						backPressCount = 0;
					}
				}, 3000);
				break;
			case 1:
				// The global login bean is replaced with a newly constructed LoginBean before
				// finishing, so later readers of MyApplication.loginBean get this new instance.
				MyApplication.loginBean = new LoginBean();
				finish();
				break;
			default:
				break;
			}
		} else {
			// Keys other than back go to the default handler, and its result is returned.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the back-press toast so it does not stay on screen after the activity is gone.
		if (toast != null) {
			toast.cancel();
		}
		unregisterBroastcast();
		super.onDestroy();
	}
	
	/**
	 * Calls getLocalInfo again when the "refreshLocal" broadcast arrives; the action is checked
	 * again in onReceive.
	 */
	private class RefreshLocalBroastCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("refreshLocal".equals(intent.getAction())){
				getLocalInfo();
			}
		}
		
	}
}
