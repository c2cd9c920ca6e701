/*
 * Shows the signed-in user's gold coin history as a paged list inside a pull-to-refresh scroll
 * view, along with their total coin count. initView builds the layout and sends the first request;
 * refresh and loadMore change the shared page number and list, then call getOrder again. getOrder
 * builds a JSON request for the current page, and getOrderAction posts it. On success the new
 * records are appended to mycoinBeans and the whole list is handed to the adapter. The total is
 * written both to the screen and to MyApplication.loginBean.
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
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.mine.adapter.MyCoinAdapter;
import com.ixlaren.abb.mine.bean.MycoinBean;
import com.ixlaren.abb.mine.bean.MycoinInfoBean;
import com.ixlaren.abb.mine.bean.req.MyCoinReq;
import com.ixlaren.abb.mine.bean.req.MyCoinReqJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的金币
 *
 */
public class MyCoinActivity extends BaseActivity implements PullScrollView.OnPullListener{
	/**
	 * Created at the end of initView. The pull callbacks use it to run getOrder from a posted
	 * Runnable.
	 */
	private Handler handler;
	
	private MeasuredListView orderList;
	private MyCoinAdapter myCoinAdapter;
	private TextView myCoinTv,getCoinTv;

	/**
	 * Holds every page loaded since the last refresh, because each response only carries one page
	 * of records.
	 */
	private List<MycoinBean> mycoinBeans;

	private PullScrollView scrollView;
	/**
	 * 1-based page number sent to the server. It starts at 1, refresh resets it to 1, and loadMore
	 * adds 1.
	 */
	private int pages = 1;
	/**
	 * Stays false only for the first load, so the blocking progress dialog appears just once. Pull
	 * actions set it to true and nothing sets it back.
	 */
	private boolean isPull = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		// The scroll-view shell and the coin layout are inflated separately, and the coin layout
		// is placed inside the shell as its body.
		View view = this.getLayoutInflater().inflate(R.layout.activity_home_scolly, null);
		scrollView = (PullScrollView) view.findViewById(R.id.scrollview);
		View view1 = LayoutInflater.from(this).inflate(R.layout.activity_mycoin, null);
		scrollView.addBodyView(view1);

		appMainView.addView(view, layoutParams);
		scrollView.setOnPullListener(this);
		
		setTitleText("我的金币");
		showTitleLeftButton();
		
		myCoinTv=(TextView) view1.findViewById(R.id.mycoinTv);
		getCoinTv=(TextView) view1.findViewById(R.id.getcoinTv);
		AppUtils.setFonts(this, myCoinTv);
		AppUtils.setFonts(this, getCoinTv);
		getCoinTv.setOnClickListener(this);
		
		
		orderList=(MeasuredListView) view1.findViewById(R.id.orderList);
	
		
		myCoinAdapter=new MyCoinAdapter(this);
		orderList.setAdapter(myCoinAdapter);
		mycoinBeans = new ArrayList<MycoinBean>();
		
		handler=new Handler();
		getOrder();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.getcoinTv:
			Intent intent=new Intent(this,GetCoinRuleActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取我的金币
	 */
	private void getOrder() {
		MyCoinReq myCoinReq=new MyCoinReq();
		myCoinReq.setUserId(MyApplication.loginBean.getUserId());
		// The page size is fixed at "10", so page 3 asks for records 21 to 30, assuming the server
		// pages that way.
		myCoinReq.setPage(String.valueOf(pages));
		myCoinReq.setCount("10");
		MyCoinReqJson myCoinReqJson=new MyCoinReqJson();
		myCoinReqJson.setParameters(myCoinReq);
		myCoinReqJson.setActionName("com.hani.dgg.client.action.GoldTransactionAction$GoldTransactionListByUserId");
		getOrderAction(new Gson().toJson(myCoinReqJson));
	}
	/**
	 * 网络获取我的金币
	 */
	private void getOrderAction(String reqString) {
		if (!isPull) {
			AppUtils.showDialog(this);
		}
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null)
								AppUtils.dismiss(MyCoinActivity.this);
							Gson gson = new Gson();
							MycoinInfoBean mycoinInfoBean = gson.fromJson(
									returnObject.getData().toString(), new TypeToken<MycoinInfoBean>() {
									}.getType());
							// Appends rather than replaces, so load-more keeps the earlier pages.
							// Refresh empties the list before it asks for page 1.
							mycoinBeans.addAll(mycoinInfoBean
									.getPuppetGoldTransactionList());
							myCoinAdapter.setDataChanged(mycoinBeans);
							// Stores the total in the shared login object as a string, so other
							// screens reading loginBean see the same count.
							MyApplication.loginBean.setGold(mycoinInfoBean.getTotalgold()+"");
							myCoinTv.setText(mycoinInfoBean.getTotalgold()+"个");
							// Both the header and the footer are reset on success and on error, so
							// whichever pull started the request stops its indicator.
							scrollView.setheaderViewReset();
							scrollView.setfooterViewReset();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null)
								AppUtils.dismiss(MyCoinActivity.this);
							scrollView.setheaderViewReset();
							scrollView.setfooterViewReset();
							showToast(returnObject.getMessage());
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null)
				AppUtils.dismiss(this);
		}
	}
	@Override
	public void refresh() {
		this.handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isPull = true;
				pages = 1;
				// The list is cleared before the request is sent, so page 1 replaces the old
				// contents instead of being added to them.
				mycoinBeans.clear();
				getOrder();
			}
		}, 0);
	}
	@Override
	public void loadMore() {
		this.handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isPull = true;
				// For example, after the first load and two load-mores this is 3, and a refresh
				// sets it back to 1.
				pages++;
				getOrder();
			}
		}, 100);
	}
}
