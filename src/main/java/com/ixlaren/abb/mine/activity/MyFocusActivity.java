/*
 * Shows the posts for the signed-in user's followed labels in an XListView that supports pull-down
 * refresh and pull-up load-more. Everything goes through getJoke, which sends the release time of
 * one end of the current list, chosen by updateType, so the server can return newer or older
 * posts. getJokeAction posts the request. It puts refreshed results at the front of
 * jokeBeanContents and appends the rest, then hands the whole list to the adapter. The listener
 * callbacks only set updateType and call getJoke through the handler.
 */
package com.ixlaren.abb.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.CircleListAdapter;
import com.ixlaren.abb.circle.bean.JokeBeanContent;
import com.ixlaren.abb.circle.bean.req.GetJokeReq;
import com.ixlaren.abb.circle.bean.req.GetJokeReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 * 
 */
public class MyFocusActivity extends BaseActivity implements XListView.IXListViewListener {
	private View circleView;
	private XListView xListView;
	private Handler handler;

	private CircleListAdapter myCircleListAdapter;
	private List<JokeBeanContent> jokeBeanContents = new ArrayList<JokeBeanContent>();
	/**
	 * Set to "down" by refresh and "up" by load-more. It stays "" until the first pull, and it is
	 * also sent to the server as the update type.
	 */
	private String updateType = "";// 上拉下拉
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		circleView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.fragment_circle,
				null);
		appMainView.addView(circleView, layoutParams);
		setTitleText("我的关注");
		showTitleLeftButton();

		xListView = (XListView) circleView.findViewById(R.id.circleList);
		xListView.setPullLoadEnable(true);
		myCircleListAdapter = new CircleListAdapter(this);
		xListView.setAdapter(myCircleListAdapter);
		xListView.setXListViewListener(this);
		// The handler is assigned after this first request. It is used only by the pull callbacks,
		// which run later.
		getJoke();
		handler = new Handler();
	}

	/**
	 * 获取段子
	 */
	private void getJoke() {
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		// With an empty list there is no reference post, so an empty update time is sent.
		if (jokeBeanContents.size() == 0) {
			getJokeReqTemp.setClientUpdateTime("");
		} else {
			// down 获取最新的 之前刷新的时间 up 获取更多
			if (updateType.equals("down")) {
				// The list is kept newest first. Refresh sends the first post's release time to
				// ask for anything newer, and load-more sends the last post's time to ask for
				// older ones.
				getJokeReqTemp
						.setClientUpdateTime(jokeBeanContents.get(0).getReleaseTime());
			} else {
				getJokeReqTemp.setClientUpdateTime(jokeBeanContents.get(
						jokeBeanContents.size() - 1).getReleaseTime());
			}
		}
		getJokeReqTemp.setUserId(MyApplication.loginBean.getUserId());
		getJokeReqTemp.setUpdateType(updateType);
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson
				.setActionName("com.hani.dgg.client.action.JokesAction$userLabelPost");
		getJokeReqJson.setParameters(getJokeReqTemp);
		getJokeAction(new Gson().toJson(getJokeReqJson));
	}

	/**
	 * 获取段子 网络获取
	 */
	private void getJokeAction(String reqString) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null)
								AppUtils.dismiss(MyFocusActivity.this);
							// Both indicators are stopped whichever pull was active, since one
							// listener serves both.
							xListView.stopRefresh();
							xListView.stopLoadMore();
							Gson gson = new Gson();
							List<JokeBeanContent> jokeBeanContentList = gson
									.fromJson(
											returnObject.getData().toString(),
											new TypeToken<List<JokeBeanContent>>() {
											}.getType());
							// Newer posts go in at index 0 to keep the order newest first. For
							// example, if the list holds B and C and a refresh returns A, the
							// result is A, B, C.
							if (updateType.equals("down")) {
								jokeBeanContents.addAll(0, jokeBeanContentList);
							} else {
								jokeBeanContents.addAll(jokeBeanContentList);
							}
							myCircleListAdapter.setDataChanged(jokeBeanContents);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null)
								AppUtils.dismiss(MyFocusActivity.this);
							xListView.stopRefresh();
							xListView.stopLoadMore();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null)
				AppUtils.dismiss(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The refresh time is set before the request is sent, so it marks the pull and not
				// the response.
				xListView.setRefreshTime();
				updateType = "down";
				getJoke();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				updateType = "up";
				getJoke();
			}
		}, 0);
	}
}
