/*
 * Shows a paged list of recommendations with pull-to-refresh and load-more through XListView. Each
 * request sends the user id and the current page number, and its results are appended to
 * childGuideBeans, the list that both the adapter and item clicks read. The first load shows a
 * progress dialog; pulls do not. Refresh clears the list and resets pages to 1, load-more
 * increments pages, and a failed request steps pages back so the same page is asked for again.
 */
package com.ixlaren.abb.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.ChildGuideDetailActivity;
import com.ixlaren.abb.circle.bean.ChildGuideBean;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.listview.XListView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.home.adapter.BuyerAdapter;
import com.ixlaren.abb.mine.bean.req.OrderReq;
import com.ixlaren.abb.mine.bean.req.OrderReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class BuyerActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
 
	private XListView xListView;
	private Handler handler;
	private BuyerAdapter buyerAdapter;
	/**
	 * One-based page number, sent as a string; the error callback lowers it by one when it is
	 * above 1.
	 */
	private int pages=1;
	/**
	 * False only for the initial load, so only that load shows the progress dialog. Refresh and
	 * load-more set it to true and nothing sets it back.
	 */
	private boolean isPull=false;
	
	/**
	 * Rows from every page fetched so far, in order; item clicks index into this list.
	 */
	private List<ChildGuideBean> childGuideBeans = new ArrayList<ChildGuideBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView() {
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_buyer, null);
		setTitleText("买手精选");
		showTitleLeftButton();
		xListView = (XListView)appView.findViewById(R.id.orderList);
		xListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// With these flags, image loading pauses while the list is flinging but continues during
		// finger-driven scrolling.
		xListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(), false, true));
		xListView.setOnItemClickListener(this);
		buyerAdapter = new BuyerAdapter(this);
		xListView.setPullLoadEnable(true);
		xListView.setAdapter(buyerAdapter);
		xListView.setXListViewListener(this);
		appMainView.addView(appView,layoutParams);
		handler=new Handler();
		getBuyer();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.top_left_btn_image:
				finish();
				break;
			default:
				break;
		}
	}
	/**获取买手精选列表*/
	private void getBuyer(){
		OrderReq orderReq =new OrderReq();
		orderReq.setUserId(MyApplication.loginBean.getUserId());
		orderReq.setPage(String.valueOf(this.pages));
		OrderReqJson orderReqJson = new OrderReqJson();
		orderReqJson.setParameters(orderReq);
		orderReqJson.setActionName("com.hani.dgg.client.action.ActivityAction$findRecommendList");
		Gson gson = new Gson();
		String reqString= gson.toJson(orderReqJson);
		getBuyerAction(reqString);
	}
	private void getBuyerAction(String reqString) {
		// Pull-triggered loads rely on the list's own header or footer indicator instead of the
		// dialog.
		if (!this.isPull) {
			AppUtils.showDialog(this);
		}
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener(){

				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null) {
						AppUtils.dismiss(BuyerActivity.this);
					}
					Gson gson = new Gson();
					List<ChildGuideBean> childGuideBean = gson.fromJson(returnObject.getData().toString(),
							new TypeToken<List<ChildGuideBean>>() {}.getType());
					// Each page is appended rather than replacing the list, so load-more extends
					// it; only onRefresh clears it.
					BuyerActivity.this.childGuideBeans.addAll(childGuideBean);
					BuyerActivity.this.buyerAdapter.setDataChanged(BuyerActivity.this.childGuideBeans);
					if (xListView != null) {
						// Both indicators are stopped because the callback cannot tell whether
						// refresh or load-more started the request.
						xListView.stopRefresh();
						xListView.stopLoadMore();
						xListView.setRefreshTime();
					}
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null) {
						AppUtils.dismiss(BuyerActivity.this);
					}
					showToast(returnObject.getMessage());
					// Rollback example: a failed load-more for page 3 returns pages to 2, so the
					// next load-more requests page 3 again. Page 1 is never lowered.
					if (pages > 1) {
						pages = pages - 1;
					}
					if (xListView != null) {
						xListView.stopRefresh();
						xListView.stopLoadMore();
					}
				}
				
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null) {
				AppUtils.dismiss(this);
			}
		}
		
	}
	@Override
	public void onRefresh() {
		// A zero delay still defers the reload to the handler's queue, so it runs after the list's
		// refresh callback has returned.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				xListView.setRefreshTime();
				isPull = true;
				pages = 1;
				// The empty list is pushed to the adapter before the request, so old rows vanish
				// while page 1 reloads.
				childGuideBeans.clear();
				buyerAdapter.setDataChanged(childGuideBeans);
				getBuyer(); 
			}
		}, 0);
	}
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isPull = true;
				pages = pages + 1;
				getBuyer();  
			}
		}, 100);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this,ChildGuideDetailActivity.class);
		// The position is lowered by one, so list position 1 maps to index 0 of childGuideBeans.
		// Passing the bean as an extra requires ChildGuideBean to be Serializable or Parcelable.
		intent.putExtra("childGuideBean", childGuideBeans.get(position-1));
		startActivity(intent);
	}
	
}
