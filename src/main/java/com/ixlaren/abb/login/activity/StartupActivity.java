/*
 * Shows a splash screen that fades in an image and routes the user onward when the fade ends.
 * While the animation plays, onCreate fires up to three requests through ServerAdaptor. Auto-login
 * runs only when a stored user name and password are both non-empty. The category labels are
 * stored in Constants.categoryListBeans, and the home navigation list is cached in IndexNavDb.
 * Routing in onAnimationEnd does not wait for any response. isFirst is read before the stored
 * first-login flag is cleared, so the route depends on the flag as it was before this launch.
 */
package com.ixlaren.abb.login.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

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
import com.ixlaren.abb.common.JpushUtils;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.db.IndexNavDb;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.login.bean.IndexNavBean;
import com.ixlaren.abb.login.bean.IndexNavListBean;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.login.bean.req.LabelListReq;
import com.ixlaren.abb.login.bean.req.LabelListReqJson;
import com.ixlaren.abb.login.bean.req.LoginReq;
import com.ixlaren.abb.login.bean.req.LoginReqJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 * 
 */
public class StartupActivity extends BaseActivity implements
		Animation.AnimationListener {

	/**
	 * Loaded in onCreate; its end callback, not a timer, decides when the next screen opens.
	 */
	private Animation alphaAnimation = null;
	

	// 是否是第一次登陆
	boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View image_View = getLayoutInflater().inflate(R.layout.activity_main,
				null);
		appMainView.addView(image_View);

		//动画::
		alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha);
		// Keeping the view at the animation's final frame stops the image snapping back to its
		// start state before the next activity appears.
		alphaAnimation.setFillEnabled(true);
		alphaAnimation.setFillAfter(true);
		image_View.setAnimation(alphaAnimation);
		// The listener must be set for onAnimationEnd to fire, since that callback is the only
		// place that navigates away.
		alphaAnimation.setAnimationListener(this);

		// 看你是否是第一次登陆
		isFirst = SharedPreferencesUtils.getFistLogin(this);

		// 获取用户名和密码自动登录::
		if (!"".equals(SharedPreferencesUtils.getUserName(this))
				&& !"".equals(SharedPreferencesUtils.getPassword(this))) {
			// The login request is asynchronous, so onCreate carries on at once and may finish
			// before the login result arrives.
			login();
		} else {
			//获取用户名为空不可登陆直接获取本地登陆信息
			if (!"".equals(SharedPreferencesUtils.getLoginInfo(this))) {
				// With no stored credentials, MyApplication.loginBean is rebuilt from the raw JSON
				// that a successful login saved on an earlier launch.
				MyApplication.loginBean = new Gson().fromJson(
						SharedPreferencesUtils.getLoginInfo(this),
						new TypeToken<LoginBean>() {
						}.getType());//本地信息
			}
		}

		// Safe to clear here because isFirst already holds the old value for onAnimationEnd.
		SharedPreferencesUtils.setFistLogin(this, false);
		// Stores the result of getVersion, which is an empty string if the package lookup failed.
		SharedPreferencesUtils.setVersion(this, getVersion());

		getLabelList();
		getIndexNavList();
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersion() {
		// Returned unchanged when getPackageInfo throws NameNotFoundException.
		String appVersion = "";
		PackageManager manager = this.getPackageManager();

		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			appVersion = info.versionName; // 版本名
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appVersion;
	}

	/**
	 * Required by Animation.AnimationListener; nothing happens on repeat.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 判断是否第一次登陆
		Intent intent;
		// First launch goes to LoginActivity with extra "type" set to "1"; later launches go
		// straight to MainActivity.
		if (isFirst) {
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra("type", "1");
			SharedPreferencesUtils.setFistLogin(this, false);
		} else {
			intent = new Intent(this, MainActivity.class);
		}

		startActivity(intent);
		// Finishing removes the splash from the back stack, so back from the next screen does not
		// return here.
		finish();

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Returns false for every key without calling the superclass, so Activity's default handling
	 * never runs and the back key does not close the splash.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
	 * 获取首页导航数据
	 */
	private void getIndexNavList(){
		// The request carries only the action name, with an empty LoginReq as its parameters.
		LoginReq loginReq = new LoginReq();

		// 外层JSON Start::
		LoginReqJson loginReqJson = new LoginReqJson();
		loginReqJson
				.setActionName("com.hani.dgg.client.action.IndexActivityAction$getIndexNavList");
		loginReqJson.setParameters(loginReq);
		Gson gson = new Gson();
		final String reqString = gson.toJson(loginReqJson);
		getIndexNavListAcrtion(reqString);
	}
	
	/**
	 * --- 获取首页导航栏数据
	 */
	private void getIndexNavListAcrtion(String reqString){
		try {
			ServerAdaptor.getInstance(StartupActivity.this).doPostAction(
					reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// The response data is turned back into a JSON string with toString
							// and parsed into the list bean.
							IndexNavListBean indexNavListBean = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<IndexNavListBean>(){}.getType());
							//导航数据缓存::
							IndexNavDb.getInstance(StartupActivity.this).deleteData();
							IndexNavBean indexNavBean = new IndexNavBean();
							indexNavBean.setSellingId("");
							indexNavBean.setSellingName("首页");
							// A "首页" entry with an empty sellingId is put at index 0, so the home
							// tab is always first, ahead of the server's entries.
							indexNavListBean.getIndexNavList().add(0,indexNavBean);
							IndexNavDb.getInstance(StartupActivity.this).saveData(indexNavListBean.getIndexNavList());
							}
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							// On error the cache is replaced with only the home entry, so readers
							// of IndexNavDb still find at least one tab.
							IndexNavDb.getInstance(StartupActivity.this).deleteData();
							List<IndexNavBean> indexNavBeans = new ArrayList<IndexNavBean>();
							IndexNavBean indexNavBean = new IndexNavBean();
							indexNavBean.setSellingId("");
							indexNavBean.setSellingName("首页");
							indexNavBeans.add(indexNavBean);
							IndexNavDb.getInstance(StartupActivity.this).saveData(indexNavBeans);
						}
					});
		} catch (AppException e) {
			// The exception is only printed; the navigation cache is left as it was.
			e.printStackTrace();
		}
	}

	/**
	 * 自动登录::
	 */
	private void login() {
		LoginReq loginReq = new LoginReq();
		loginReq.setLoginname(SharedPreferencesUtils.getUserName(this));
		loginReq.setPassword(SharedPreferencesUtils.getPassword(this));
		// Along with the stored credentials, the request sends the fixed login type "android" and
		// the device MAC address from AppUtils.
		loginReq.setLoginType("android");
		loginReq.setMac(AppUtils.getMacAddress(this));

		// 外层JSON Start::
		LoginReqJson loginReqJson = new LoginReqJson();
		loginReqJson.setActionName("LoginAction$login");
		loginReqJson.setParameters(loginReq);
		Gson gson = new Gson();
		final String reqString = gson.toJson(loginReqJson);
		doLoginReqAction(reqString);
	}

	/**
	 * --- 提交登录请求
	 */
	private void doLoginReqAction(String reqString) {
		try {
			ServerAdaptor.getInstance(StartupActivity.this).doPostAction(
					reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Gson gson = new Gson();

							// 缓存登录信息::
							SharedPreferencesUtils.saveLoginInfo(StartupActivity.this, returnObject.getData().toString());

							LoginBean loginBean = gson.fromJson(returnObject.getData().toString(),
									new TypeToken<LoginBean>() {
									}.getType());
							// 提前保存::
							if (loginBean != null && loginBean.getUserId() != null && !"".equals(loginBean.getUserId())) {
								MyApplication.loginBean = loginBean;
							} 
							
							//推送信息与后台绑定
							JpushUtils.setAlias(MyApplication.loginBean.getUserId(), getApplicationContext());
						}

						@Override
						public void onError(ActionResponse returnObject) {
							// Nothing beyond the superclass handling; the splash still routes on
							// animation end.
							super.onError(returnObject);
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取标签
	 */
	private void getLabelList() {
		LabelListReq labelListReq = new LabelListReq();
		LabelListReqJson labelListReqJson = new LabelListReqJson();
		labelListReqJson.setParameters(labelListReq);
		labelListReqJson
				.setActionName("com.hani.dgg.client.action.ItemAction$categoryAge");
		String reqString = new Gson().toJson(labelListReqJson);
		getLabelListAction(reqString);
	}

	/**
	 * 提交获取标签请求
	 */
	private void getLabelListAction(String reqString) {
		// 提交请求::
		try {
			ServerAdaptor.getInstance(StartupActivity.this).doPostAction(
					reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Gson gson = new Gson();
							// Overwrites the shared static list for the whole app; it stays as
							// before if the request fails.
							Constants.categoryListBeans  = gson.fromJson(returnObject.getData().toString(), new TypeToken<List<CategoryListBean>>() {
							}.getType());
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			// On AppException, the shared AppUtils.dialog is dismissed if it is showing.
			if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
				AppUtils.dismiss(this);
			}
		}
	}
	

}
