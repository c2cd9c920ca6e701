/*
 * Shows the logged-in user's orders for one fixed status in a pull-to-refresh list, loading them
 * from the server ten at a time. The list state is the 1-based page counter `pages` and the
 * accumulated `orderFormBeans`. `onResume`, pull-to-refresh and the adapter's refresh callback
 * each reset `pages` to 1 and clear that list before calling `getOrder`, while load-more
 * increments `pages` first. `getOrder` builds the JSON request and `getOrderAction` posts it. On
 * success the returned page is appended and handed to the adapter; on failure a later page is
 * rolled back so it can be requested again.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.mine.adapter.OrderAdapter;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.req.OrderReq;
import com.ixlaren.abb.mine.bean.req.OrderReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class OrderNoShippedActivity extends BaseActivity implements XListView.IXListViewListener, OrderAdapter.OnRefreshListener{

	/**
	 * Number of the most recently requested page, starting at 1; it is sent as the request's page
	 * string.
	 */
	private int pages = 1;
	/**
	 * 列表
	 */
	private XListView xListView;
	private OrderAdapter orderAdapter;
	private Handler handler;
	/**
	 * Orders from every page loaded since the last reset; the same list is passed to the adapter
	 * after each change.
	 */
	private List<OrderFormBean> orderFormBeans = new ArrayList<OrderFormBean>();
	/**
	 * It starts false and only the refresh and load-more runnables set it to true.
	 */
	private boolean isPull = false;// true时为下拉刷新或加载更多，不显示加载框
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_order, null);
		xListView = (XListView) appView.findViewById(R.id.orderList);
		xListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils
				.getImageLoader(), false, true));
		orderAdapter = new OrderAdapter(OrderNoShippedActivity.this);
		orderAdapter.setOnRefreshListener(OrderNoShippedActivity.this);
		xListView.setPullLoadEnable(true);
		xListView.setAdapter(orderAdapter);
		xListView.setXListViewListener(OrderNoShippedActivity.this);
		
		// Replaces whatever `appMainView` holds, including the no-data view, so calling this again
		// restores the list layout.
		appMainView.removeAllViews();
		appMainView.addView(appView,layoutParams);
		
		handler = new Handler();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the list and going back to page 1 means that returning to this screen reloads
		// it from scratch instead of appending duplicates.
		orderFormBeans.clear();
		pages = 1;
		getOrder();
	}
	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;

		default:
			break;
		}
	}
	private void getOrder(){
		OrderReq orderReq = new OrderReq();
		orderReq.setUserId(MyApplication.loginBean.getUserId());
		orderReq.setPage(String.valueOf(pages));
		// Asks for ten orders per page, so load-more moves forward in steps of ten.
		orderReq.setCount("10");
		orderReq.setStatus("20");
		OrderReqJson orderReqJson = new OrderReqJson();
		orderReqJson.setParameters(orderReq);
		orderReqJson.setActionName("com.hani.dgg.client.action.OrderAction$findOrderFormByuserid");
		getOrderAction(new Gson().toJson(orderReqJson));
	};
	private void getOrderAction(String reqString){
		// Pull gestures have their own header and footer indicators, so the blocking progress
		// dialog is only shown for other loads.
		if (!isPull) {
			AppUtils.showDialog(OrderNoShippedActivity.this);
		}
		try {
			ServerAdaptor.getInstance(this)
					.doPostAction(reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(
								ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(OrderNoShippedActivity.this);
							}
							Gson gson = new Gson();
							List<OrderFormBean> orderFormBeansForAction =  gson.fromJson(returnObject.getData().toString(), new TypeToken<List<OrderFormBean>>(){}.getType());
							// An empty first page swaps in the no-data screen, while an empty
							// later page (say page 3 after load-more) adds nothing and leaves the
							// list as it is.
							if (pages == 1 && orderFormBeansForAction.size() == 0) {
								setNoDataView();
							}else if (pages == 1 && orderFormBeansForAction.size() != 0) {
								// A non-empty first page rebuilds the list view in case an earlier
								// empty result left the no-data view in place.
								initView();
							}
							orderFormBeans.addAll(orderFormBeansForAction);
							orderAdapter.setDataChanged(orderFormBeans);
							if (xListView != null) {
								// Ends both the refresh and load-more indicators, whichever one
								// started this request.
								xListView.stopRefresh();
					            xListView.stopLoadMore();
					            xListView.setRefreshTime();
							}
							
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(OrderNoShippedActivity.this);
							}
							showToast(returnObject.getMessage());
							// Undoes the load-more increment: if page 3 fails, `pages` goes back
							// to 2, so the next load-more asks for page 3 again. Page 1 is never
							// decremented.
							if (pages > 1) {
								pages--;
							}
							if (xListView != null) {
								xListView.stopRefresh();
								xListView.stopLoadMore();
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(OrderNoShippedActivity.this);
			}
		}
	}
	/**
	 * 设置无搜到数据显示view
	 */
	private void setNoDataView(){
		// Replaces the list with an empty-state layout; tapping its second text sets
		// `Constants.enterType` to "2" and brings `MainActivity` to the front, clearing activities
		// above it.
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_nodata, null);
		TextView text1 = (TextView) appView.findViewById(R.id.text1);
		TextView text2 = (TextView) appView.findViewById(R.id.text2);
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text2);
		text2.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Constants.enterType = "2";
				Intent intent = new Intent(OrderNoShippedActivity.this, MainActivity.class);
				 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		
		appMainView.removeAllViews();
		appMainView.addView(appView,layoutParams);
	}
	@Override
	public void onRefresh() {
		// The reset runs as a posted task with no delay, not inside the list view's callback. The
		// adapter is emptied first so old rows disappear before the new first page arrives.
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
        		isPull = true;
        		pages = 1;
        		orderFormBeans.clear();
        		orderAdapter.setDataChanged(orderFormBeans);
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
				// Advances to the next page before requesting it; the error handler above undoes
				// this if the request fails.
				pages++;
				getOrder();
	           }
	       }, 100);
	}
	@Override
	public void refreshListener() {
		// Called back by `OrderAdapter`, which registered this activity as its refresh listener.
		// It reloads from page 1 without changing `isPull`.
		orderFormBeans.clear();
		pages = 1;
		getOrder();
	}
}
