/*
 * Loads the first page of goods for one activity and shows them in a multi-column list. initView
 * inflates the layout into the base container, binds an adapter created with mode "1" and requests
 * data right away, so the fetch runs once per creation. The request is a JSON action payload built
 * from the "id" extra and posted through the server adaptor. On success the response data is
 * parsed into an activity bean, and its value list replaces the items held by the adapter. A
 * progress dialog opens before the request, and each outcome closes it.
 */
package com.ixlaren.abb.home.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.pinterView.MultiColumnListView;
import com.ixlaren.abb.home.adapter.HomeFragmentAdapter;
import com.ixlaren.abb.shopping.bean.ActivityShoppingBean;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.req.SpecialPerformanceBeanReq;
import com.ixlaren.abb.shopping.bean.req.SpecialPerformanceReqJson;

import java.util.ArrayList;
import java.util.List;

/*
 * 今日尚新
 */
public class JrsxActivity extends BaseActivity{
    private MultiColumnListView mAdapterView = null;// 首页该瀑布流商品
    private View appView;// 首页和精品的view
	/**
	 * The same list instance is handed to the adapter on every success and refilled in place.
	 */
	private List<ShoppingBean> shoppingList = new ArrayList<ShoppingBean>();// 精品数据集合
	private HomeFragmentAdapter homeFragmentAdapter;// 精品适配器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		appView = LayoutInflater.from(this).inflate(R.layout.fragment_home, null);
		appMainView.addView(appView,layoutParams);
		mAdapterView = (MultiColumnListView) appView.findViewById(R.id.list);
		// A ColorDrawable with color 0 is fully transparent, so pressed items show no highlight.
		mAdapterView.setSelector(new ColorDrawable(0));
		// MrygActivity uses the same layout with mode "2"; this string is the only adapter
		// argument that differs between the two.
		homeFragmentAdapter = new HomeFragmentAdapter(this, "1");
		mAdapterView.setAdapter(homeFragmentAdapter);
		getList();
	}
	
	/*
	 * 精品
	 */
	private void getList() {
		SpecialPerformanceBeanReq specialPerformanceBeanReq = new SpecialPerformanceBeanReq();
		// Only page 1 is ever requested; this screen does no further paging.
		specialPerformanceBeanReq.setPage(1);
		specialPerformanceBeanReq.setActivityId(getIntent().getStringExtra("id"));
		specialPerformanceBeanReq.setType("4");
		// The sibling screen sends the same action with recommend "1", so this flag is what
		// separates the two lists.
		specialPerformanceBeanReq.setReCommend("0");
		SpecialPerformanceReqJson specialPerformanceReqJson = new SpecialPerformanceReqJson();
		// The action name selects the server handler; the parameters object is nested under it in
		// the JSON.
		specialPerformanceReqJson.setActionName("com.hani.dgg.client.action.IndexActivityAction$getActivityDetailList");
		specialPerformanceReqJson.setParameters(specialPerformanceBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(specialPerformanceReqJson);
		getShoppingAction(reqString);
	}
	
	/*
	 * 网络读取精品
	 */
	private void getShoppingAction(String reqString) {
		// The dialog opens before the post, so the success, error and exception paths each dismiss
		// it.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(JrsxActivity.this);
							}
							Gson gson = new Gson();
							// The data is turned into a string and parsed again as JSON into the
							// concrete bean type.
							ActivityShoppingBean activityShoppingBean = gson.fromJson(returnObject.getData().toString(),
									new TypeToken<ActivityShoppingBean>() {
									}.getType());
							// Clearing before addAll replaces the previous items instead of
							// appending to them.
							shoppingList.clear();
							shoppingList.addAll(activityShoppingBean.getValueList());
							homeFragmentAdapter.setDate(shoppingList);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(JrsxActivity.this);
							}
						}
					});
		} catch (AppException e) {
			// If the post cannot be issued, the trace is printed and the list is left unchanged.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(JrsxActivity.this);
			}
		}
	}
}
