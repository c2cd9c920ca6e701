/*
 * Hosts the app's bottom-tab shell: six fragments share one container, and a radio group switches
 * between them by hiding the current one and adding or showing the target. Tabs that need a login
 * are sent to the login fragment when no user id is set. At creation it records the device id,
 * starts periodic Baidu location updates that are stored on the application and posted on the
 * event bus, restores a cached login from shared preferences, and picks the opening tab from the
 * static Constants.enterType and Constants.quitloginState flags. It also sends two server requests
 * through ServerAdaptor: a version check limited by stored preferences, and a fetch of top-level
 * shopping categories into static lists. A second back press within three seconds resets the
 * global login bean and finishes the activity.
 */
package com.ixlaren.abb;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragmentActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.UpdateManager;
import com.ixlaren.abb.common.util.BusProvider;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.home.fragment.HomePagerSidingFragment;
import com.ixlaren.abb.local.fragment.LocalShopFragment;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.login.bean.UserBeanConfig;
import com.ixlaren.abb.login.fragment.ClcwLoginFragment;
import com.ixlaren.abb.mine.bean.UpdateBean;
import com.ixlaren.abb.mine.bean.req.UpdateReq;
import com.ixlaren.abb.mine.bean.req.UpdateReqJson;
import com.ixlaren.abb.mine.fragment.MineFragment;
import com.ixlaren.abb.shopping.bean.ShoppingFirstTypeBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReqJson;
import com.ixlaren.abb.shopping.fragment.MyShoppingCartFragment;
import com.ixlaren.abb.shopping.fragment.ShoppingFragment;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener ,BDLocationListener{
	private RadioGroup bottomRadioGroup;
	
	private RadioButton homeRb, circleRb, shoppingcartRb,shoppingRb, mineRb;
	private HomePagerSidingFragment  homePagerSidingFragment;
	private LocalShopFragment localShopFragment;
	private ClcwLoginFragment clcwLoginFragment;
	private MineFragment mineFragment;
	private ShoppingFragment shoppingFragment;
	private MyShoppingCartFragment myShoppingCartFragment ;
	/**
	 * Tab slots by index: 0 home, 1 local shop, 2 shopping, 3 cart, 4 mine, 5 login;
	 * onCheckedChanged relies on this order.
	 */
	private Fragment[] fragments;
	/**
	 * Slot chosen by the latest tab change, compared with currentTabIndex to decide whether a
	 * fragment transaction is needed.
	 */
	private int index;
	/**
	 * Slot now shown; it starts at 0, so the home fragment added directly in initviews is the one
	 * hidden on the first switch.
	 */
	private int currentTabIndex;
	/**
	 * Back-press counter for the double-press exit in onKeyDown; a timer task sets it back to 0.
	 */
	private int  im =0;
	private Toast toast;
	/**
	 * 百度定位客户端
	 */
	private LocationClient locClient;
	
	/**
	 * Day stamp format; comparing today's stamp with the stored one limits the update check to the
	 * first launch of each day.
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_fragment);
		
		UserBeanConfig.getInstance().setDeviceId(getDevIMEI());
		
		initBaiduLoc();
		initviews();
		
		// Checks on every launch while the last answer set the flag to "1", otherwise only when
		// the stored day is not today.
		if ("1".equals(SharedPreferencesUtils.getIsUpdate(this))) {
			doUpdateCheck();
		}else if (!sf.format(new Date()).equals(SharedPreferencesUtils.getDay(this))) {
			doUpdateCheck();
		}
		// Category loading runs on every creation, whatever the update check decided.
		getShopping();
	}

	

	/**
	 * 初始化控件
	 */
	private void initviews() {
		// appBottomView is inherited from BaseFragmentActivity and is made visible for this
		// activity.
		appBottomView = (RelativeLayout) findViewById(R.id.app_radioGroup_bottom);
		appBottomView.setVisibility(View.VISIBLE);

		bottomRadioGroup = (RadioGroup) appBottomView.findViewById(R.id.bottom_radio_group);
		homeRb = (RadioButton) appBottomView.findViewById(R.id.radio_1);
		circleRb = (RadioButton) appBottomView.findViewById(R.id.radio_2);
		shoppingRb = (RadioButton) appBottomView.findViewById(R.id.radio_3);
		shoppingcartRb = (RadioButton) appBottomView.findViewById(R.id.radio_4);
		mineRb = (RadioButton) appBottomView.findViewById(R.id.radio_5);
		AppUtils.setFontsRb(this, homeRb);
		AppUtils.setFontsRb(this, circleRb);
		AppUtils.setFontsRb(this, shoppingRb);
		AppUtils.setFontsRb(this, shoppingcartRb);
		AppUtils.setFontsRb(this, mineRb);

		bottomRadioGroup.setOnCheckedChangeListener(this);
		homePagerSidingFragment =new HomePagerSidingFragment();
		
		localShopFragment = new LocalShopFragment();
		shoppingFragment = new ShoppingFragment();
		
		myShoppingCartFragment = new MyShoppingCartFragment();
		mineFragment = new MineFragment();
		clcwLoginFragment = new ClcwLoginFragment();
		
		
		

		fragments = new Fragment[] {
				homePagerSidingFragment,
				localShopFragment,
				shoppingFragment,
				myShoppingCartFragment,
				mineFragment,clcwLoginFragment
		};
		// A pending quit-login state takes priority over enterType and routes through the mine tab
		// logic, which shows the login slot; no radio button is checked in that case.
		if ("quitRegisterLogin".equals(Constants.quitloginState)) {
			onCheckedChanged(bottomRadioGroup, R.id.radio_5);
		}else {
			// The home fragment is added directly here because currentTabIndex already equals 0,
			// so onCheckedChanged would skip the transaction. The listener call triggered by
			// setChecked then finds nothing to change. Each branch resets enterType to "0".
			if (Constants.enterType.equals("0")) {
				// 添加显示第一个fragment
				getSupportFragmentManager().beginTransaction()
						.add(R.id.flReplace, homePagerSidingFragment)
						.show(homePagerSidingFragment).commitAllowingStateLoss();
				homeRb.setChecked(true);
				Constants.enterType="0";
			}else if (Constants.enterType.equals("1")) {
				// With currentTabIndex 0 and a user id set, tab 2 gives index 1: fragments[0] is
				// hidden and fragments[1] added and shown. setChecked then re-enters the listener
				// with the same index, and no transaction runs.
				onCheckedChanged(bottomRadioGroup, R.id.radio_2);
				circleRb.setChecked(true);
				Constants.enterType="0";
			}else if (Constants.enterType.equals("2")) {
				onCheckedChanged(bottomRadioGroup, R.id.radio_3);
				shoppingRb.setChecked(true);
				Constants.enterType="0";
			}
		}
		
		
		// Rebuilds the global login bean from preferences when a status was saved but no user id
		// is in memory, so profile fields are available without a new login. An empty saved
		// nickname falls back to a fixed placeholder.
		if (!"".equals(SharedPreferencesUtils.getStatus(this)) && "".equals(MyApplication.loginBean.getUserId()) ) {
			MyApplication.loginBean.setSelfphoto(SharedPreferencesUtils.getHeadPic(this));
			MyApplication.loginBean.setNickName(SharedPreferencesUtils.getNickNameUser(this).equals("")?"游客":SharedPreferencesUtils.getNickNameUser(this));
			MyApplication.loginBean.setSex(SharedPreferencesUtils.getSexUser(this));
			MyApplication.loginBean.setSign(SharedPreferencesUtils.getSignUser(this));
			MyApplication.loginBean.setUserStatus(SharedPreferencesUtils.getStatus(this));
			// The same stored date fills both the infant birthday and the childbirth date.
			MyApplication.loginBean.setInfantBirthday(SharedPreferencesUtils.getDate(this));
			MyApplication.loginBean.setChildbirthDate(SharedPreferencesUtils.getDate(this));
			MyApplication.loginBean.setInfantNickName(SharedPreferencesUtils.getNickName(this));
			MyApplication.loginBean.setInfantSex(SharedPreferencesUtils.getSex(this));
		}
	}

	/**
	 * Requests a fix every 1800000 ms (30 minutes) with GPS and address details; results arrive in
	 * onReceiveLocation until onDestroy stops the client.
	 */
	private void initBaiduLoc() {
		locClient = new LocationClient(getApplicationContext());
		locClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setScanSpan(1800000);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		option.setIsNeedAddress(true);//设置是否需要地址信息
		locClient.setLocOption(option);
		locClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		
		// Keeps the latest fix on the application for later reads, then posts it on the bus inside
		// a map under the key latlng for subscribers.
		MyApplication.getInstance().setBDLocation(location);
		
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("latlng", location);
		
		//尚城主页定位以及地址
		BusProvider.getInstance().post(data);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button to a slot; tabs 2 and 4 need a user id and otherwise fall back
		// to the login slot 5.
		switch (checkedId) {
		case R.id.radio_1:
			index = 0;
			break;
		case R.id.radio_2:
			if ("".equals(MyApplication.loginBean.getUserId())) {
				index = 5;
			}else {
				index = 1;
			}
			break;
		case R.id.radio_3:
			index = 2;
			break;
		case R.id.radio_4:
			if ("".equals(MyApplication.loginBean.getUserId())) {
				index = 5;
			}else {
				index = 3;
			}
			break;
		case R.id.radio_5:
			// The quit-login flag is consumed here, so only the first call after a quit lands on
			// the login slot.
			if ("quitRegisterLogin".equals(Constants.quitloginState)) {
				index = 5;
				Constants.quitloginState="";
			}else {
				// Either an in-memory user id or a saved status is enough to open the mine slot.
				if ("".equals(MyApplication.loginBean.getUserId()) && ("".equals(SharedPreferencesUtils.getStatus(this)))) {
					index = 5;
				}else {
					index = 4;
				}
			}
			break;

		}
		// An unchanged slot is skipped so the visible fragment is never hidden. Fragments are
		// added once and afterwards only hidden or shown, so each keeps its state between tab
		// switches.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.flReplace, fragments[index]);
			}

			// commitAllowingStateLoss lets the switch proceed even if the activity state has
			// already been saved.
			trx.show(fragments[index]).commitAllowingStateLoss();
		}
		currentTabIndex = index;

	}
	
	/**
	 * Returns the installed versionName, or an empty string if the package lookup fails; the value
	 * is sent with the update check.
	 */
	public String getVersion(){
		String appVersion = "";
		//获取显示此应用的系统版本包信息
		PackageManager manager= getPackageManager();
		try {
			//获取指定包名的系统版本的信息
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			appVersion = info.versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return appVersion;
		
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Same routing as at creation, but the home case also goes through onCheckedChanged, so
		// whatever fragment is current gets hidden.
		if ("quitRegisterLogin".equals(Constants.quitloginState)) {
			onCheckedChanged(bottomRadioGroup, R.id.radio_5);
		} else {
			if (Constants.enterType.equals("0")) {
				onCheckedChanged(bottomRadioGroup, R.id.radio_1);
				homeRb.setChecked(true);
				Constants.enterType = "0";
			} else if (Constants.enterType.equals("1")) {
				onCheckedChanged(bottomRadioGroup, R.id.radio_2);
				circleRb.setChecked(true);
				Constants.enterType = "0";
			} else if (Constants.enterType.equals("2")) {
				onCheckedChanged(bottomRadioGroup, R.id.radio_3);
				shoppingRb.setChecked(true);
				Constants.enterType = "0";
			}
		}
		
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy() {
		// Clears the user id and name held by UserBeanConfig, cancels any exit hint, and stops
		// location updates so no more fixes are delivered.
		UserBeanConfig.getInstance().setUserId("");
		UserBeanConfig.getInstance().setUserName("");
		if (toast!=null) {
			toast.cancel();
		}
		if (locClient != null) {
			locClient.stop();
		}
		super.onDestroy();
	}

	public String getDevIMEI() {    
	    // Stays "-1" when the telephony lookup throws; onCreate stores the result as the device
	    // id.
	    String imei="-1";
	    try{ 
	        TelephonyManager telephonyManager=(TelephonyManager)
	        	getSystemService(Context.TELEPHONY_SERVICE);    
	        imei=telephonyManager.getDeviceId();  
	    }catch(Exception e){
	    	
	    }
	    return imei;    
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// im counts presses: 0 shows a hint and starts a 3000 ms timer that sets im back to 0;
			// 1 within that window resets the global login bean and finishes; higher values fall
			// through. The back key is consumed in every case.
			switch (im++) {
			case 0:
				toast = Toast.makeText(this, "再按一次返回键退出程序", 4000);
				toast.show();
				
				Timer timer =new Timer();
				timer.schedule(new TimerTask(){
					@Override
					public void run() {
						im=0;
					}}, 3000);
				break;
			case 1:
				MyApplication.loginBean = new LoginBean();
				
				
				finish();
				break;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Analytics tracking and bus registration mirror onResume, so the activity receives bus
		// events only while resumed.
		MobclickAgent.onPause(this);
		BusProvider.getInstance().unregister(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		BusProvider.getInstance().register(this);
	}
	
	private void doUpdateCheck() {
		// Builds an update request from the installed version, the current user id and the
		// platform, then wraps it with the server action name and serializes it to JSON.
		UpdateReq UpdateReq = new UpdateReq();
		UpdateReq.setAppVersion(getVersion());
		UpdateReq.setUserId(MyApplication.loginBean.getUserId());
		UpdateReq.setMobileType("android");
		
		UpdateReqJson UpdateReqJson = new UpdateReqJson();
		UpdateReqJson.setActionName("com.hani.dgg.client.action.UpdateAction$update");
		UpdateReqJson.setParameters(UpdateReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(UpdateReqJson);
		doUpdateCheckAction(reqString);
	}
	private void doUpdateCheckAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Gson gson = new Gson();
							try {
								// A parse failure is caught below and leaves the stored day and
								// flag unchanged, so the next launch checks again.
								UpdateBean updateBean = gson.fromJson(returnObject.getData().toString(),
										new TypeToken< UpdateBean>() {
										}.getType());
								UpdateManager updateManager = new UpdateManager(MainActivity.this, "", updateBean.getUrl(), false);
								// A need_update of "0" calls checkUpdateInfo(1) and records today
								// as checked. "1" calls checkUpdateInfo(2) and sets the flag to
								// "1" without storing the day, so every launch repeats the check
								// until the answer changes.
								if ("0".equals(updateBean.getNeed_update())) {
									updateManager.checkUpdateInfo(1);
									SharedPreferencesUtils.setDay(MainActivity.this, sf.format(new Date()));
									SharedPreferencesUtils.setIsUpdate(MainActivity.this, "0");
								}else if("1".equals(updateBean.getNeed_update())){
									updateManager.checkUpdateInfo(2);
									SharedPreferencesUtils.setIsUpdate(MainActivity.this, "1");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							// An error response is treated as no new version: storing today and
							// clearing the flag suppresses further checks until the next day.
							Toast.makeText(MainActivity.this, "无最新版本", Toast.LENGTH_SHORT).show();
							SharedPreferencesUtils.setDay(MainActivity.this, sf.format(new Date()));
							SharedPreferencesUtils.setIsUpdate(MainActivity.this, "0");
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	//获取一级分类
	private void getShopping() {
		// Sends an empty parameter object with the first-type action name; the reply fills static
		// category lists.
		ShoppingBeanReq shoppingBeanReq = new ShoppingBeanReq();
		ShoppingBeanReqJson shoppingBeanReqJson = new ShoppingBeanReqJson();
		shoppingBeanReqJson.setActionName("com.hani.dgg.client.action.ItemAction$firstType");
		shoppingBeanReqJson.setParameters(shoppingBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingBeanReqJson);
		getShoppingAction(reqString);
	}

	private void getShoppingAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Gson gson = new Gson();
							Constants.shoppingFirstTypeBeanList = gson.fromJson(returnObject.getData().toString(),
									new TypeToken<List<ShoppingFirstTypeBean>>() {
									}.getType());
							// Parsing a second time gives an independent list, so the entry
							// appended below goes only into shoppingFirstTypeBeanList and the home
							// list holds just the server entries.
							Constants.shoppingFirstTypeBeanListHome = gson.fromJson(returnObject.getData().toString(),
									new TypeToken<List<ShoppingFirstTypeBean>>() {
									}.getType());
							
							
							// Appends a local brand-area entry that uses a bundled drawable in
							// place of an image URL.
							ShoppingFirstTypeBean firstTypeBean = new ShoppingFirstTypeBean();
							firstTypeBean.setGcImg("");
							firstTypeBean.setGcName("品牌专区");
							firstTypeBean.setDrawable(R.drawable.shoppingenter);
							Constants.shoppingFirstTypeBeanList.add(firstTypeBean);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							// On error the static category lists keep whatever they held before.
							super.onError(returnObject);
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
}
