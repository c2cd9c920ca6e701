/*
 * Shows a paged list of the logged-in user's order records, ten per page, in an XListView that
 * supports pull-to-refresh and load-more. Each load goes through getOrder, which fills an OrderReq
 * from the current page number, and getOrderAction, which posts it and merges the parsed rows into
 * orderFormBeans. The page counter, the collected rows and the isPull flag are shared by onResume,
 * the pull and load-more callbacks and the network callbacks. An empty first page replaces the
 * list with a no-data view that links back to MainActivity.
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
import com.ixlaren.abb.mine.adapter.RebateAdapter;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.req.OrderReq;
import com.ixlaren.abb.mine.bean.req.OrderReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 已返利商品
 * @classname RebateYActivity
 *
 */
public class RebateYActivity extends BaseActivity implements XListView.IXListViewListener{

	private XListView xListView;
	private RebateAdapter rebateAdapter;
	/**
	 * Next page to request, starting at 1; raised by load-more and rolled back when that load
	 * fails.
	 */
	private int pages= 1;
	/**
	 * Every row received since the last reset; the full list, not the latest page, is passed to
	 * the adapter.
	 */
	private List<OrderFormBean> orderFormBeans = new ArrayList<OrderFormBean>();
	private Handler handler;
	/**
	 * Set by the first pull gesture and never cleared, after which no load shows the progress
	 * dialog.
	 */
	private boolean isPull = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	/**
	 * Replaces the content of appMainView with the list layout, which is also how the list comes
	 * back after the no-data view. A new adapter and Handler are made each time, so earlier
	 * adapter data is dropped.
	 */
	private void initView(){
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_order, null);
		xListView=(XListView)appView.findViewById(R.id.orderList);
		xListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(), false, true));
		// Adapter mode 1 is the only adapter difference from RebateNActivity, which passes 0.
		rebateAdapter=new RebateAdapter(this, 1);
		xListView.setPullLoadEnable(true);
		xListView.setAdapter(rebateAdapter);
		xListView.setXListViewListener(this);
		appMainView.removeAllViews();
		appMainView.addView(appView, layoutParams);
		handler = new Handler();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here makes every return to the screen reload from page 1 without duplicating
		// rows.
		orderFormBeans.clear();
		pages = 1;
		getOrder();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;

		}
	}
	
	/**获取订单*/
	private void getOrder(){
		OrderReq orderReq = new OrderReq();
		orderReq.setUserId(MyApplication.loginBean.getUserId());
		orderReq.setPage(String.valueOf(pages));
		orderReq.setCount("10");
		// flag and type are both "1"; RebateNActivity sends "0" for both with the same action
		// name.
		orderReq.setFlag("1");
		orderReq.setType("1");
		OrderReqJson orderReqJson = new OrderReqJson();
		orderReqJson.setParameters(orderReq);
		orderReqJson.setActionName("com.hani.dgg.client.action.OrderAction$fanOrderList");
		getOrderAction(new Gson().toJson(orderReqJson));
	}
	
	/**获取订单请求*/
	
	private void getOrderAction(String reqString){
		if(!isPull){
			AppUtils.showDialog(this);
		}
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
						AppUtils.dismiss(RebateYActivity.this);
					}
					Gson gson = new Gson();
					// The data payload is parsed as a JSON array of OrderFormBean.
					List<OrderFormBean> orderFormBeansForAction = gson.fromJson(returnObject.getData().toString(), 
			        		new TypeToken<List<OrderFormBean>>(){}.getType());
					// Only the first page picks the layout: empty gives the no-data view,
					// non-empty rebuilds the list layout.
					if(pages == 1 && orderFormBeansForAction.size() == 0){
						setNoDataView();
					}else if(pages == 1 && orderFormBeansForAction.size() != 0){
						initView();
					}
					// Example: pages 1 to 3 with 10, 10 and 4 rows leave 24 rows in the list.
					orderFormBeans.addAll(orderFormBeansForAction);
					rebateAdapter.setDataChanged(orderFormBeans);
					xListView.stopRefresh();
					xListView.stopLoadMore();
					xListView.setRefreshTime();
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
						AppUtils.dismiss(RebateYActivity.this);
					}
					showToast(returnObject.getMessage());
					xListView.stopRefresh();
					xListView.stopLoadMore();
					// Reverses the increment from onLoadMore so a retry asks for the same page;
					// page 1 never goes below 1.
					if (pages > 1) {
						pages--;
					}
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
				AppUtils.dismiss(RebateYActivity.this);
			}
		}
	}
	
	private void setNoDataView(){
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_nodata, null);
		TextView text1 = (TextView) appView.findViewById(R.id.text1);
		text1.setText("暂无已返利商品");
		TextView text2 = (TextView) appView.findViewById(R.id.text2);
		AppUtils.setFonts(this,text1);
		AppUtils.setFonts(this,text2);
		text2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Sets Constants.enterType to "2", then reuses an existing MainActivity and
				 // closes the activities above it.
				 Constants.enterType = "2";
				Intent intent = new Intent(RebateYActivity.this,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		appMainView.removeAllViews();
		appMainView.addView(appView, layoutParams);
	}


	@Override
	public void onRefresh() {
		// Even with zero delay the reload is posted to run later on the main thread.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				xListView.setRefreshTime();
				isPull = true;
				pages =1;
				// Clears the rows and updates the adapter immediately, so stale rows are gone
				// before page 1 returns.
				orderFormBeans.clear();
				rebateAdapter.setDataChanged(orderFormBeans);
				getOrder();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// After 100 ms, raises pages and requests that page.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				isPull = true;
				pages +=1;
				getOrder();
			}
		}, 100);
	}
}
