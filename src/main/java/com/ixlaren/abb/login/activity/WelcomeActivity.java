/*
 * Shows a full-screen guide of swipeable pages with one indicator dot per page. A Start button
 * leads to LoginActivity. The MyScrollLayout pages pair by index with ImageView dots in
 * pointLLayout, and the disabled dot marks the current page; OnViewChange keeps it in step as the
 * user swipes. Clicking Start clears the first-login flag, saves the version name, opens
 * LoginActivity with "type" set to "1", and finishes. Meanwhile onCreate fires the same background
 * requests as the splash screen: auto-login when credentials are stored, category labels into
 * Constants.categoryListBeans, and the navigation list into IndexNavDb. There is no fallback to
 * cached login JSON here.
 */
package com.ixlaren.abb.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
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
 * 启动装载向导
 * 
 */
public class WelcomeActivity extends Activity implements OnViewChangeListener {

	/**
	 * Its child count sets the number of pages and dots.
	 */
	private MyScrollLayout mScrollLayout;
	/**
	 * Its first children, one per page, must be ImageView dots.
	 */
	private LinearLayout pointLLayout;

	private Button startBtn;
	/**
	 * Indexed by page number, filled in initView.
	 */
	private ImageView[] imgs;
	private int count;
	/**
	 * Index of the page whose dot is currently disabled.
	 */
	private int currentItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be set before initView, which looks up its views by id.
		setContentView(R.layout.welcome_main);

		initView();

		// 获取用户名和密码自动登录::
		if (!"".equals(SharedPreferencesUtils.getUserName(this))
				&& !"".equals(SharedPreferencesUtils.getPassword(this))) {
			// Fire-and-forget; the guide does not wait for or show the login result.
			login();
		}

		getLabelList();
		getIndexNavList();
	}

	private void initView() {
		mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		pointLLayout = (LinearLayout) findViewById(R.id.llayout);
		startBtn = (Button) findViewById(R.id.startBtn);
		AppUtils.setFontsBtn(this, startBtn);
		startBtn.setOnClickListener(onClick);

		// Page count comes from the scroll layout; for example, 3 pages read dots 0 to 2 from
		// pointLLayout.
		count = mScrollLayout.getChildCount();
		imgs = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			// The tag records the dot's page index on the view.
			imgs[i].setTag(i);
		}

		currentItem = 0;
		// With 3 pages, dot 0 starts disabled and dots 1 and 2 enabled; this needs at least one
		// page.
		imgs[currentItem].setEnabled(false);
		// Registered after the dots are set up, so the first page change finds a consistent
		// currentItem.
		mScrollLayout.SetOnViewChangeListener(this);
	}
	
	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersion() {
		// Returned as-is if the package lookup throws NameNotFoundException.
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

	private View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the Start button is handled; clicks from other views fall through the switch.
			case R.id.startBtn:

				Intent intent = new Intent(WelcomeActivity.this,
						LoginActivity.class);
				intent.putExtra("type", "1");
				// The flag is cleared and the version saved only here, so leaving the guide any
				// other way keeps the first-login flag set.
				SharedPreferencesUtils.setFistLogin(WelcomeActivity.this, false);
				SharedPreferencesUtils.setVersion(WelcomeActivity.this,
						getVersion());
				WelcomeActivity.this.startActivity(intent);
				// Finishing keeps the guide off the back stack behind LoginActivity.
				WelcomeActivity.this.finish();
				break;
			}
		}
	};

	@Override
	public void OnViewChange(int position) {
		// The scroll layout reports the new page index here after a swipe.
		setcurrentPoint(position);

	}

	private void setcurrentPoint(int position) {
		// Ignores positions outside 0 to count-1 and repeats of the current page; with 3 pages,
		// position 3 or -1 does nothing.
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
		// For example, moving from page 0 to 2 re-enables dot 0, disables dot 2, and sets
		// currentItem to 2.
		imgs[currentItem].setEnabled(true);
		imgs[position].setEnabled(false);
		currentItem = position;
	}

	/**
	 * 自动登录::
	 */
	private void login() {
		LoginReq loginReq = new LoginReq();
		loginReq.setLoginname(SharedPreferencesUtils.getUserName(this));
		loginReq.setPassword(SharedPreferencesUtils.getPassword(this));
		loginReq.setLoginType("android");
		// The stored user name and password go out with the fixed login type "android" and the
		// device MAC address.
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
			ServerAdaptor.getInstance(WelcomeActivity.this).doPostAction(
					reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Gson gson = new Gson();
							// 缓存登录信息::
							SharedPreferencesUtils.saveLoginInfo(
									WelcomeActivity.this, returnObject.getData()
											.toString());
							// The raw JSON is cached first, then parsed into a LoginBean.
							LoginBean loginBean = gson.fromJson(returnObject
									.getData().toString(),
									new TypeToken<LoginBean>() {
									}.getType());
							// 提前保存::
							if (loginBean != null
									&& loginBean.getUserId() != null
									&& !"".equals(loginBean.getUserId())) {
								// Replaced only when the parsed userId is non-empty, so an empty
								// result keeps the earlier MyApplication.loginBean.
								MyApplication.loginBean = loginBean;
							}

							// 推送信息与后台绑定
							JpushUtils.setAlias(MyApplication.loginBean.getUserId(),
									getApplicationContext());
						}

						@Override
						public void onError(ActionResponse returnObject) {
							// Failure changes no state here; the guide carries on as normal.
							super.onError(returnObject);
						}
					});
		} catch (AppException e) {
			// The exception is only printed; no login state is updated.
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取首页导航数据
	 */
	private void getIndexNavList(){
		// An empty LoginReq is sent; only the action name matters for this request.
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
			ServerAdaptor.getInstance(WelcomeActivity.this).doPostAction(
					reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							IndexNavListBean indexNavListBean = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<IndexNavListBean>(){}.getType());
							//导航数据缓存::
							IndexNavDb.getInstance(WelcomeActivity.this).deleteData();
							IndexNavBean indexNavBean = new IndexNavBean();
							indexNavBean.setSellingId("");
							indexNavBean.setSellingName("首页");
							// A "首页" entry with an empty sellingId is put ahead of the server
							// entries, so the home tab is first.
							indexNavListBean.getIndexNavList().add(0,indexNavBean);
							IndexNavDb.getInstance(WelcomeActivity.this).saveData(indexNavListBean.getIndexNavList());
							}
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							// On error the cache holds only the home entry, so the navigation bar
							// still has one tab.
							IndexNavDb.getInstance(WelcomeActivity.this).deleteData();
							List<IndexNavBean> indexNavBeans = new ArrayList<IndexNavBean>();
							IndexNavBean indexNavBean = new IndexNavBean();
							indexNavBean.setSellingId("");
							indexNavBean.setSellingName("首页");
							indexNavBeans.add(indexNavBean);
							IndexNavDb.getInstance(WelcomeActivity.this).saveData(indexNavBeans);
						}
					});
		} catch (AppException e) {
			// The exception is printed and the cache is left untouched.
			e.printStackTrace();
		}
	}

	/**
	 * 获取标签
	 */
	private void getLabelList() {
		// The label request carries an empty LabelListReq as parameters.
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
			ServerAdaptor.getInstance(WelcomeActivity.this).doPostAction(
					reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Gson gson = new Gson();
							// Replaces the app-wide static category list read through Constants.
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
			// If posting throws, the shared AppUtils.dialog is dismissed when it is showing.
			if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
				AppUtils.dismiss(this);
			}
		}
	}
}
