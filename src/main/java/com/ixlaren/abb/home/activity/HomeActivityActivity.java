/*
 * Shows a paged list of sale items for one ad label passed in the intent. getList builds a request
 * for the current page of 10 items, and getListAction posts it. On success, page 1 replaces the
 * list and sets the pull mode and empty view, while later pages append. Pull-down, pull-up and the
 * empty-view retry each change pages and then call getList, so pages is the shared cursor between
 * the gestures and the reply.
 */
package com.ixlaren.abb.home.activity;

import android.os.Bundle;
import android.os.Handler;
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
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.home.adapter.HomeShoppingAdapter;
import com.ixlaren.abb.home.bean.ActivityHomeBean;
import com.ixlaren.abb.home.bean.ActivityHomeListBean;
import com.ixlaren.abb.home.bean.req.IndexNavInfoReqJson;
import com.ixlaren.abb.home.bean.req.IndexNavinfoReq;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * File Description: 广告内页活动->特卖列表
 */
public class HomeActivityActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private View appView;

	private RelativeLayout nodataRel; // 没有数据时候的view

	private PullToRefreshListView pullToRefreshListView;
	private HomeShoppingAdapter homeShoppingAdapter;

	/**
	 * Holds every page loaded so far and is passed whole to the adapter after each reply.
	 */
	private List<ActivityHomeBean> activityHomeBeans = new ArrayList<ActivityHomeBean>();
	/**
	 * 1-based page index sent with each request; it is reset to 1 for refresh and incremented for
	 * load-more.
	 */
	private int pages = 1;

	private Handler handler = new Handler();

	private ActivityHomeBean activityHomeBean = new ActivityHomeBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	public void initView() {
		// Must be present in the launching intent, because it supplies the title and the label
		// sent with every request.
		activityHomeBean = (ActivityHomeBean) getIntent().getSerializableExtra(
				"activityHomeBean");

		// 自定义扩展部分
		appView = LayoutInflater.from(this).inflate(R.layout.activity_homeother,
				null);
		appMainView.addView(appView, layoutParams);

		// 左按钮图片显示
		showTitleLeftButton();
		setTitleText(activityHomeBean.getSuggestLabelName()); 
		nodataRel = (RelativeLayout) appView.findViewById(R.id.nodataRel);
		ImageView img = (ImageView) appView.findViewById(R.id.img);
		img.setBackgroundResource(R.drawable.noorder);
		TextView text1 = (TextView) appView.findViewById(R.id.text1);
		text1.setText("暂无特卖信息哟");
		TextView text2 = (TextView) appView.findViewById(R.id.text2);
		text2.setText("刷新试试");
		// The empty view's second text acts as a retry that reloads from page 1.
		text2.setOnClickListener(this);
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text2);

		pullToRefreshListView = (PullToRefreshListView) appView
				.findViewById(R.id.homeMeasuredList);
		homeShoppingAdapter = new HomeShoppingAdapter(HomeActivityActivity.this);
		pullToRefreshListView.setAdapter(homeShoppingAdapter);

		// 刷新与加载更多的监听器
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);// 刷新时，允许滚动ListView
		pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);// 禁止OverScroll过度滚动

		// Pauses image loading while the list is flung, but not during ordinary scrolling.
		pullToRefreshListView
				.setOnScrollListener(new PauseOnScrollListener(
						ImageLoaderUtils.getImageLoader(), false, true));

		// 活动首页的数据Ajax
		getList();
	}

	private void getList() {
		IndexNavinfoReq req = new IndexNavinfoReq();
		req.setPage(pages);
		req.setLabel(activityHomeBean.getSuggestLabel());
		// The page size of 10 matches the threshold used in the reply to decide whether load-more
		// is offered.
		req.setCount("10");

		IndexNavInfoReqJson navInfoReqJson = new IndexNavInfoReqJson();
		navInfoReqJson
				.setActionName("com.hani.dgg.client.action.IndexActivityAction$getSpecialSaleList");
		navInfoReqJson.setParameters(req);
		Gson gson = new Gson();
		String reqString = gson.toJson(navInfoReqJson);
		getListAction(reqString);
	}

	private void getListAction(String reqString) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);

							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(HomeActivityActivity.this);
							}
							Gson gson = new Gson();
							java.lang.reflect.Type type = new TypeToken<ActivityHomeListBean>() {
							}.getType();
							String json = returnObject.getData().toString();
							ActivityHomeListBean activityHomeListBean = gson
									.fromJson(json, type);
							// On the first page, 10 or more items enable both pull directions,
							// while fewer (say 7) allow only pull-down refresh, so load-more
							// appears only after a full first page. Zero items swap the list for
							// the empty view.
							if (pages == 1) {
								activityHomeBeans.clear();
								pullToRefreshListView
										.setMode(activityHomeListBean
												.getValueList().size() >= 10 ? PullToRefreshBase.Mode.BOTH
												: PullToRefreshBase.Mode.PULL_FROM_START);
								// 设置特卖
								if (activityHomeListBean.getValueList().size() == 0) {
									nodataRel.setVisibility(View.VISIBLE);
									pullToRefreshListView
											.setVisibility(View.GONE);
								} else {
									nodataRel.setVisibility(View.GONE);
									pullToRefreshListView
											.setVisibility(View.VISIBLE);
								}
							}
							// Later pages append, so page 2's items follow page 1's in the same
							// list.
							activityHomeBeans.addAll(activityHomeListBean
									.getValueList());

							// Also passes the server time from the reply along with the items.
							homeShoppingAdapter.setDate(activityHomeBeans,
									activityHomeListBean.getSystemTime());
							// 刷新完毕
							pullToRefreshListView.onRefreshComplete();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							// Ends the pull animation so the list accepts another gesture; the
							// loaded items stay as they were.
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(HomeActivityActivity.this);
							}
							// 刷新完毕
							pullToRefreshListView.onRefreshComplete();
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(HomeActivityActivity.this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.text2:
			pages = 1;
			getList();
			break;

		default:
			break;
		}
	}

	/**
	 * 下拉刷新
	 */
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Posting with zero delay runs the reload on a later turn of the main loop, after the
		// refresh callback returns.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pages = 1;
				// 刷新Ajax
				getList();
			}
		}, 0);
	}

	/**
	 * 上拉加载
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pages = pages + 1;
				// 加载更多的Ajax
				getList();
			}
		}, 0);
	}

}
