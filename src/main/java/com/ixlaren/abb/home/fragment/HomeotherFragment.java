/*
 * Shows one channel's list of special-sale items, fetched from the server ten at a time using the
 * channel id from the fragment's arguments. Loading starts when the fragment becomes visible with
 * an empty list: a 100 ms delayed runnable posts GETSPECLIAL to handlerHome, which calls getList,
 * and becoming invisible cancels a start that has not run yet. The shared pages counter drives
 * each request: pull-down and the retry text reset it to 1 and replace the list, while pull-up
 * increments it and appends. Until a first page arrives with items, a no-data panel is shown in
 * place of the list.
 */
package com.ixlaren.abb.home.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragment;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.home.adapter.HomeShoppingAdapter;
import com.ixlaren.abb.home.bean.ActivityHomeBean;
import com.ixlaren.abb.home.bean.ActivityHomeListBean;
import com.ixlaren.abb.home.bean.req.IndexNavInfoReqJson;
import com.ixlaren.abb.home.bean.req.IndexNavinfoReq;

import java.util.ArrayList;
import java.util.List;

public class HomeotherFragment extends BaseFragment  implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private View appView;
	private PullToRefreshListView pullToRefreshListView;
	private HomeShoppingAdapter homeShoppingAdapter;
	private List<ActivityHomeBean> activityHomeBeans = new ArrayList<ActivityHomeBean>();
	/**
	 * Page to request next; 1 marks a fresh load that shows the dialog, clears the list and resets
	 * the pull mode.
	 */
	private int pages = 1;
	public static final int GETSPECLIAL = 0;
	private RelativeLayout nodataRel;
	private TextView text1;
	private TextView text2;
	
	@Override
	public void initView() {
		appView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homeother, null);

		appMainView.addView(appView, layoutParams);
		nodataRel = (RelativeLayout) appView.findViewById(R.id.nodataRel);
		ImageView img = (ImageView) appView.findViewById(R.id.img);
		img.setBackgroundResource(R.drawable.noorder);
		text1 = (TextView) appView.findViewById(R.id.text1);
		text1.setText("正在努力刷新中");
		text2 = (TextView) appView.findViewById(R.id.text2);
		// The retry text stays hidden until a first load comes back empty or fails with nothing
		// shown.
		text2.setVisibility(View.GONE);
		text2.setText("刷新试试");
		text2.setOnClickListener(this);
		
		AppUtils.setFonts(getActivity(), text1);
		AppUtils.setFonts(getActivity(), text2);
		
		pullToRefreshListView = (PullToRefreshListView) appView.findViewById(R.id.homeMeasuredList);
		homeShoppingAdapter = new HomeShoppingAdapter(getActivity());
		pullToRefreshListView.setAdapter(homeShoppingAdapter);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
		// The list starts hidden behind the no-data panel, whose text reads as a loading message
		// until the first reply.
		nodataRel.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.GONE);
		super.initView();
	}

	@Override
	protected void initVisibleData() {
		// Only an empty list triggers a load, so returning to an already filled tab does not fetch
		// again.
		if (activityHomeBeans.size()==0) {
			handler.postDelayed(LOAD_DATA, 100);
		}
		super.initVisibleData();
	}

	@Override
	protected void initInVisibleData() {
		// Cancels the delayed start if the tab is left within 100 ms.
		handler.removeCallbacks(LOAD_DATA);
		super.initInVisibleData();
	}

	private Handler handler = new Handler();
	private Runnable LOAD_DATA = new Runnable() {
		public void run() {
			handlerHome.obtainMessage(GETSPECLIAL).sendToTarget();
		}
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.text2:
			// Retry starts over from the first page.
			pages = 1;
			getList();
			break;

		default:
			break;
		}
	}

	Handler handlerHome = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETSPECLIAL:
				getList();
				break;

			default:
				break;
			}	
			super.handleMessage(msg);
		};
	};
	
	/***
	 * 获取数据
	 */
	private void getList() {
		IndexNavinfoReq indexNavinfoReq = new IndexNavinfoReq();
		indexNavinfoReq.setPage(pages);
		indexNavinfoReq.setType(getArguments().getString("id"));
		// Page size 10, matched by the threshold below that enables pull-up.
		indexNavinfoReq.setCount("10");
		IndexNavInfoReqJson indexNavInfoReqJson = new IndexNavInfoReqJson();
		indexNavInfoReqJson
				.setActionName("com.hani.dgg.client.action.IndexActivityAction$getSpecialSaleList");
		indexNavInfoReqJson.setParameters(indexNavinfoReq);
		getListAction(new Gson().toJson(indexNavInfoReqJson));
	}

	/***
	 * 查询
	 * 
	 * @param reqString
	 */
	private void getListAction(String reqString) {
		// The dialog is shown only for a first-page load, not for pull-up pages.
		if(pages == 1){
			AppUtils.showDialog(getActivity());
		}
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							ActivityHomeListBean activityHomeListBean = new Gson()
									.fromJson(
											returnObject.getData().toString(),
											new TypeToken<ActivityHomeListBean>() {
											}.getType());
							if(pages == 1){
								activityHomeBeans.clear();
								// A first page of 10 or more items enables pull-up as well; fewer
								// means no further pages, so only pull-down stays, e.g. 7 items
								// gives PULL_FROM_START.
								pullToRefreshListView.setMode(activityHomeListBean.getValueList().size()>=10?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);
								if(activityHomeListBean.getValueList().size()==0){
									nodataRel.setVisibility(View.VISIBLE);
									pullToRefreshListView.setVisibility(View.GONE);
									text1.setText("暂无特卖信息哟");
									text2.setVisibility(View.VISIBLE);
									
								}else{
									nodataRel.setVisibility(View.GONE);
									pullToRefreshListView.setVisibility(View.VISIBLE);
								}
							}
							// Later pages append to the existing list; the adapter receives the
							// whole list plus the server's system time on every reply.
							activityHomeBeans.addAll(activityHomeListBean.getValueList());
							homeShoppingAdapter.setDate(activityHomeBeans,activityHomeListBean.getSystemTime());
							pullToRefreshListView.onRefreshComplete();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							// When the first page fails with nothing loaded, the retry text is
							// offered.
							if (pages == 1 && activityHomeBeans.size() == 0) {
								text2.setVisibility(View.VISIBLE);
							}
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							
							// Ends the pull indicator whether the refresh came from pull-down or
							// pull-up.
							pullToRefreshListView.onRefreshComplete();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(getActivity());
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Posted with zero delay so the request runs after the pull callback returns.
		handler.postDelayed(new Runnable() {
			public void run() {
				pages = 1;
				// 加载最新数据
				getList();
			}
		}, 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.postDelayed(new Runnable() {
			public void run() {
				// After page 1, a pull-up requests page 2 and its items are appended.
				pages = pages + 1;
				getList();
			}
		}, 0);
	}
}
