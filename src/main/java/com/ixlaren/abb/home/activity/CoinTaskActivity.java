/*
 * Shows the coin-task screen. On creation it either shows today's sign-in as already done or posts
 * a sign-in request, then requests the task list and splits it into daily and fixed tasks, each
 * shown by its own adapter. Sign-in state is kept in shared preferences as today's formatted date
 * joined with the user id, so a second visit on the same day skips the request. The login bean in
 * MyApplication holds the gold, sign-in count and flag values that the callbacks update and the
 * views read. A "refresh" broadcast reloads the task list, and results from the two profile
 * screens mark daily tasks 6 and 7 done locally.
 */
package com.ixlaren.abb.home.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.home.adapter.CoinTaskAdapter;
import com.ixlaren.abb.home.bean.CoinTaskHomeBean;
import com.ixlaren.abb.home.bean.TaskListBean;
import com.ixlaren.abb.home.bean.req.RegisterReq;
import com.ixlaren.abb.home.bean.req.RegisterReqJson;
import com.ixlaren.abb.home.bean.req.TaskReq;
import com.ixlaren.abb.home.bean.req.TaskReqJson;
import com.ixlaren.abb.mine.activity.MyAccountBabyUpdateActivity;
import com.ixlaren.abb.mine.activity.MyAccountUpdateTaskActivity;
import com.ixlaren.abb.mine.activity.MyCoinActivity;
import com.ixlaren.abb.sharesdk.onekeyshare.OnekeyShare;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinTaskActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView mycoinTv,mycoinRuleTv,signTv,coinNumTv,text1,text3;
	private RelativeLayout signRelative;
	private MeasuredListView dayTaskListview,FixTaskListview;
	private RefreshBroadcast refreshBroadcast;
	/**
	 * This formatter also builds the per-day sign-in key, so changing the pattern changes the key
	 * and makes an already signed-in user look unsigned for that day.
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	/**
	 * These lists are handed to the adapters and read again by row position in onItemClick, so
	 * their order must stay the same as what the adapters were given.
	 */
	private List<CoinTaskHomeBean> dayCoinTaskHomeBeans=new ArrayList<CoinTaskHomeBean>();
	private List<CoinTaskHomeBean> fixCoinTaskHomeBeans=new ArrayList<CoinTaskHomeBean>();
	private CoinTaskAdapter dayCoinTaskAdapter,fixCoinTaskAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_cointask, null);
		// appMainView and layoutParams come from BaseActivity, so this layout goes inside the base
		// frame and setContentView is not called.
		appMainView.addView(appView, layoutParams);
		setTitleText("金币任务");
		setTitleRightButton("我的金币");
		showTitleLeftButton();
		mycoinTv=(TextView) appView.findViewById(R.id.mycoinTv);
		mycoinRuleTv=(TextView) appView.findViewById(R.id.mycoinRuleTv);
		mycoinRuleTv.setOnClickListener(this);
		signTv=(TextView) appView.findViewById(R.id.signTv);
		coinNumTv=(TextView) appView.findViewById(R.id.coinNumTv);
		AppUtils.setFonts(this, mycoinTv);
		AppUtils.setFonts(this, mycoinRuleTv);
		AppUtils.setFonts(this, signTv);
		AppUtils.setFonts(this, coinNumTv);
		signRelative=(RelativeLayout) appView.findViewById(R.id.signRelative);
		signRelative.setOnClickListener(this);
		
		
		text1=(TextView) appView.findViewById(R.id.text1);
		text3=(TextView) appView.findViewById(R.id.text3);
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text3);
		
		dayTaskListview=(MeasuredListView) appView.findViewById(R.id.dayTaskListview);
		dayTaskListview.setOnItemClickListener(this);
		dayCoinTaskAdapter=new CoinTaskAdapter(this);
		dayTaskListview.setAdapter(dayCoinTaskAdapter);
		
		FixTaskListview=(MeasuredListView) appView.findViewById(R.id.FixTaskListview);
		FixTaskListview.setOnItemClickListener(this);
		fixCoinTaskAdapter=new CoinTaskAdapter(this);
		FixTaskListview.setAdapter(fixCoinTaskAdapter);
		
		// 今天已签到过则只显示签到状态，否则发起签到
		if ((sf.format(new Date()) + MyApplication.loginBean.getUserId()).equals(SharedPreferencesUtils.getSignDate(this))) {
			// Both the date and the user id must match the saved key, so a different user on the
			// same device still triggers a sign-in request.
			setSignDate();
		}else {
			getRegister();
		}
		// Gold is shown from the cached login bean straight away and updated later if the sign-in
		// call returns a new value.
		mycoinTv.setText(MyApplication.loginBean.getGold());
		getTask();
		
		// The receiver is registered last and unregistered in onDestroy; the two calls must stay
		// paired, because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		initBroastcast();
	}
	
	private void initBroastcast() {
		refreshBroadcast = new RefreshBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh");
		this.registerReceiver(refreshBroadcast, intentFilter);
	}
	private void unregisterBroastcast() {
		this.unregisterReceiver(refreshBroadcast);
	}
	
	/**
	 * An empty sign-in count shows as 0 days; otherwise the server's recordDay value is shown as
	 * it is.
	 */
	private void setSignDate(){
		signTv.setText("已 签 到");
		if (MyApplication.loginBean.getRegisterData().equals("")) {
			coinNumTv.setText("累计签到0天");
		}else {
			coinNumTv.setText("累计签到"+MyApplication.loginBean.getRegisterData()+"天");
		}
	}
	
	@Override
	public void onClick(View v) {
		// The two title-button ids come from the BaseActivity title bar; the third id is the rule
		// link in this layout.
		switch(v.getId()){
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn:
			Intent intent = new Intent(this, MyCoinActivity.class);
			startActivity(intent);
			break;
		case R.id.mycoinRuleTv:
			Intent intent1 = new Intent(this, LookSignRuleActivity.class);
			startActivity(intent1);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// The receiver is removed before the base class tears down the activity.
		unregisterBroastcast();
		super.onDestroy();
	}
	
	private void getRegister() {
		// The user id is wrapped with the server action name and turned into JSON by Gson;
		// getRegisterAction then posts it.
		RegisterReq registerReq=new RegisterReq();
		registerReq.setUserId(MyApplication.loginBean.getUserId());
		RegisterReqJson registerReqJson=new RegisterReqJson();
		registerReqJson.setActionName("com.hani.dgg.client.action.SignAction$addSign");
		registerReqJson.setParameters(registerReq);
		Gson gson =new Gson();
		getRegisterAction(gson.toJson(registerReqJson));
	}
	private void getRegisterAction(String reqString){
		// The progress dialog opened here is dismissed on every path: success, error, or an
		// AppException thrown while posting.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog!=null && AppUtils.dialog.isShowing()) {
						AppUtils.dismiss(CoinTaskActivity.this);
					}
					String awardGold="";
					String remainderDay="";
					try {
						// Each field is read only when it is present and not null, so a missing
						// field keeps its earlier value; a JSONException is printed and the steps
						// below still run.
						JSONObject jsonObject=new JSONObject(returnObject.getData().toString());
						if (!jsonObject.isNull("recordDay")) {
							MyApplication.loginBean.setRegisterData(jsonObject.getString("recordDay"));
						}
						if (!jsonObject.isNull("gold")) {
							MyApplication.loginBean.setGold(jsonObject.getString("gold"));
						}
						if (!jsonObject.isNull("awardGold")) {
							awardGold=jsonObject.getString("awardGold");
						}
						if (!jsonObject.isNull("remainderDay")) {
							remainderDay=jsonObject.getString("remainderDay");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					setSignDate();
					mycoinTv.setText(MyApplication.loginBean.getGold());
					// Saving the key after a successful sign-in means reopening the screen on the
					// same day goes straight to setSignDate.
					SharedPreferencesUtils.saveSignDate(CoinTaskActivity.this, sf.format(new Date())+MyApplication.loginBean.getUserId());
					Intent intent=new Intent(CoinTaskActivity.this, SuccessActivity.class);
					intent.putExtra("title", "签到成功"+"  +1金币");
					// An empty awardGold means no cumulative reward this time, so the message
					// shows the days left instead; for example, a remainderDay of "3" puts 3 into
					// that text.
					if ("".equals(awardGold)) {
						intent.putExtra("content", "距下次累计签到奖励还差"+remainderDay+"天");
					}else {
						intent.putExtra("content", "恭喜您获得累计签到奖励"+awardGold+"金币");
					}
					startActivity(intent);
				}
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog!=null && AppUtils.dialog.isShowing()) {
						AppUtils.dismiss(CoinTaskActivity.this);
					}
					// On error the same key is saved and the signed-in state is shown, so no new
					// request is sent until the date or the user changes.
					SharedPreferencesUtils.saveSignDate(CoinTaskActivity.this, sf.format(new Date())+MyApplication.loginBean.getUserId());
					setSignDate();
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog!=null && AppUtils.dialog.isShowing()) {
				AppUtils.dismiss(this);
			}
		}
	}
	
	/**
	 * 获取任务列表
	 */
	private void getTask(){
		// The request carries only the user id; getTaskAction posts it without a progress dialog.
		TaskReq  taskReq=new TaskReq();
		taskReq.setUserId(MyApplication.loginBean.getUserId());
		
		TaskReqJson taskReqJson=new TaskReqJson();
		taskReqJson.setParameters(taskReq);
		taskReqJson.setActionName("com.hani.dgg.client.action.GoldTransactionAction$getTaskList");
		Gson gson =new Gson();
		getTaskAction(gson.toJson(taskReqJson));
	}
	
	private void getTaskAction(String reqString){
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					List<TaskListBean> list= new Gson().fromJson(returnObject.getData().toString(), new TypeToken<List<TaskListBean>>(){}.getType());
					// Group id 0 fills the daily list and id 1 the fixed list, and other ids are
					// skipped. A list is cleared only when its group appears, so a missing group
					// leaves the previous entries in place.
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getId()==0) {
							dayCoinTaskHomeBeans.clear();
							dayCoinTaskHomeBeans.addAll(list.get(i).getTask());
						}else if (list.get(i).getId()==1) {
							fixCoinTaskHomeBeans.clear();
							fixCoinTaskHomeBeans.addAll(list.get(i).getTask());
						}
					}
					// The same list objects are handed back to the adapters, which keeps row
					// positions in line with the lists used by onItemClick.
					dayCoinTaskAdapter.setDate(dayCoinTaskHomeBeans);
					fixCoinTaskAdapter.setDate(fixCoinTaskHomeBeans);
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					// On error only a toast is shown, and both lists keep whatever they held
					// before.
					showToast(returnObject.getMessage());
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg0 is the list that was tapped, and arg2 is the row position used to index the
		// matching bean list.
		switch(arg0.getId()){
		case R.id.dayTaskListview:
			// Daily ids 6 and 7 open the profile screens with request codes 0 and 1, which
			// onActivityResult checks; id 8 starts another app's launcher activity by an explicit
			// component; other ids do nothing.
			switch (dayCoinTaskHomeBeans.get(arg2).getId()) {
			case 6:
				Intent intent = new Intent(this, MyAccountUpdateTaskActivity.class);
				startActivityForResult(intent, 0);
				break;
			case 7:
				Intent intent1 = new Intent(this, MyAccountBabyUpdateActivity.class);
				startActivityForResult(intent1, 1);
				break;
			case 8:
				Intent intent2 = new Intent();  
				ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");         
				intent2.setAction("android.intent.action.MAIN");         
				intent2.addCategory("android.intent.category.LAUNCHER");         
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				intent2.setComponent(cmp);         
				// This reuses request code 0, but onActivityResult acts only when the result code
				// is 10.
				startActivityForResult(intent2, 0);
				break;
			}
			break;
		case R.id.FixTaskListview:
			// Fixed id 4 opens the invite screen and id 5 opens the share-order screen, with no
			// result expected; other ids do nothing.
			switch (fixCoinTaskHomeBeans.get(arg2).getId()) {
			case 4:
				Intent intent = new Intent(this, InviteActivity.class);
				startActivity(intent);
				break;
			case 5:
				Intent intent1 = new Intent(this, ShareOrderActivity.class);
				startActivity(intent1);
				break;
			}
			break;
		}
	}
	
	private void share(){
		// The SDK is initialised before the share dialog is built, on every call.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle("哈尼哈尼是一款专门针对0-7岁妈妈推出的育儿分享式导购软件");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://203.0.113.1/download.html");
		// text是分享文本
		oks.setText("哈尼哈尼是一款专门针对0-7岁妈妈推出的育儿分享式导购软件。妈妈可以通过这个APP获得关于穿衣搭配、儿童饮食、教育培训等方面的指导，并且通过这部分指导进行相关商品的低于市场价的购买。");
		oks.setImageUrl("http://203.0.113.1/hanihani.png");
		oks.setUrl("http://203.0.113.1/download.html");
		// comment是我对这条分享的评论
		oks.setComment("评论");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://203.0.113.1/download.html");
		// 启动分享GUI
		oks.show(this);
	}
	
	/**
	 * As an inner class it calls getTask on this activity, and it receives broadcasts only between
	 * initBroastcast and onDestroy.
	 */
	private class RefreshBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refresh")) {
				getTask();
			}
		}
	}

	/** 按任务id取每日任务（6 完善个人资料，7 完善宝宝资料） */
	private CoinTaskHomeBean dayTask(int id) {
		// This is a linear search by id. When nothing matches, a new empty bean is returned
		// instead of null, so callers can read it safely, but setTaskStatus on it changes nothing
		// that is shown.
		for (CoinTaskHomeBean bean : dayCoinTaskHomeBeans) {
			if (bean.getId() == id) {
				return bean;
			}
		}
		return new CoinTaskHomeBean();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the personal-profile screen (task 6). When its status is "0" and the
		// login flag is "1", the status becomes "1", the list redraws and a success screen shows
		// the getBackGlod amount. With any other flag nothing changes except the gold text.
		if (requestCode==0 && resultCode==10) {
			//完善个人资料
			if ("0".equals(dayTask(6).getTaskStatus())) {
				if ("1".equals(MyApplication.loginBean.getFlag())) {
					dayTask(6).setTaskStatus("1");
					dayCoinTaskAdapter.setDate(dayCoinTaskHomeBeans);
					Intent intent=new Intent(CoinTaskActivity.this, SuccessActivity.class);
					intent.putExtra("title", "个人设置成功"+"  +"+MyApplication.loginBean.getBackGlod()+"金币");
					intent.putExtra("content", "金币已领取成功，请注意查收哦！");
					startActivity(intent);
				}
			}else {
				dayCoinTaskAdapter.setDate(dayCoinTaskHomeBeans);
			}
			// Gold is refreshed on every matching result, whether or not the task status changed.
			mycoinTv.setText(MyApplication.loginBean.getGold());
		}
		// Request code 1 follows the same steps for the baby-profile task, id 7.
		if (requestCode==1 && resultCode==10) {
			//完善宝宝资料
			if ("0".equals(dayTask(7).getTaskStatus())) {
				if ("1".equals(MyApplication.loginBean.getFlag())) {
					dayTask(7).setTaskStatus("1");
					dayCoinTaskAdapter.setDate(dayCoinTaskHomeBeans);
					Intent intent=new Intent(CoinTaskActivity.this, SuccessActivity.class);
					intent.putExtra("title", "宝宝资料设置成功"+"  +"+MyApplication.loginBean.getBackGlod()+"金币");
					intent.putExtra("content", "金币已领取成功，请注意查收哦！");
					startActivity(intent);
				}
			}else {
				dayCoinTaskAdapter.setDate(dayCoinTaskHomeBeans);
			}
			mycoinTv.setText(MyApplication.loginBean.getGold());
		}
	}
	
}
