/*
 * Shows a paged list of circle activities for the current user. initView inflates the list,
 * attaches the adapter and sends the page-1 request; refresh and load-more go through handler, set
 * pages, and call getJoke, which builds a GetJokeReqJson and passes its JSON to getJokeAction.
 * That method posts it through ServerAdaptor and, in the callbacks, closes the dialog, stops the
 * list indicators and merges the parsed beans into circleActivityBeans or rolls pages back on
 * error.
 */
package com.ixlaren.abb.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.SelectCircleActivity;
import com.ixlaren.abb.circle.adapter.CircleActivityListAdapter;
import com.ixlaren.abb.circle.bean.CircleActivityBean;
import com.ixlaren.abb.circle.bean.req.GetJokeReq;
import com.ixlaren.abb.circle.bean.req.GetJokeReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragment;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.listview.XListView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子活动fragment
 * 
 *
 */
public class CircleActivityFragment extends BaseFragment implements XListView.IXListViewListener{

	private View circleView;
	private XListView xListView;
	private CircleActivityListAdapter circleActivityListAdapter;
	/**
	 * Holds all activities loaded since the last page-1 response and is passed to the adapter
	 * after each success.
	 */
	private List<CircleActivityBean> circleActivityBeans = new ArrayList<CircleActivityBean>();
	/**
	 * Current 1-based page; it is changed before getJoke runs, so each request carries the page
	 * being asked for.
	 */
	private int pages = 1;
	private Handler handler;

	@Override
	public void initView() {
		super.initView();

		circleView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_circleactivity, null);

		xListView = (XListView) circleView.findViewById(R.id.circleList);
		// Image loading continues during a slow scroll and pauses during a fling.
		xListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(), false, true));
		xListView.setPullLoadEnable(true);
		
		circleActivityListAdapter = new CircleActivityListAdapter(getActivity());
		xListView.setAdapter(circleActivityListAdapter);
		xListView.setXListViewListener(this);
		
		// The list layout goes into appMainView with layoutParams, both inherited from
		// BaseFragment.
		appMainView.addView(circleView, layoutParams);
		
		getJoke();
		handler = new Handler();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	
	private void getJoke(){
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		getJokeReqTemp.setUserId(MyApplication.loginBean.getUserId());
		getJokeReqTemp.setPage(pages);
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.hani.dgg.client.action.ActivityAction$userActivityList");
		getJokeReqJson.setParameters(getJokeReqTemp);
		
		// The JSON object holds the action name and a parameters object with the user ID and page
		// number.
		String reqString = new Gson().toJson(getJokeReqJson);
		
		getJokeAction(reqString);
	}
	
	private void getJokeAction(String reqString) {
		// Shown before the request; every exit path below, both callbacks and the catch block,
		// dismisses it.
		AppUtils.showDialog(getActivity());
		ServerAdaptor server;
		try {
			server = ServerAdaptor.getInstance(getActivity());
			// 同步请求
			server.doPostAction(reqString, new ServiceSyncListener() {

				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(getActivity());
					}
					xListView.stopRefresh();
					xListView.stopLoadMore();
					// data must be a JSON array of CircleActivityBean. On page 1 the old items are
					// dropped first; on later pages new items go after the existing ones.
					List<CircleActivityBean> circleActivityBean =  new Gson().fromJson(returnObject.getData().toString(),
							new TypeToken<List<CircleActivityBean>>() {}.getType());
					if (pages == 1) {
						circleActivityBeans.clear();
						circleActivityBeans.addAll(circleActivityBean);
					} else {
						circleActivityBeans.addAll(circleActivityBean);
					}
					
					circleActivityListAdapter.setDataChanged(circleActivityBeans);
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(getActivity());
					}
					xListView.stopRefresh();
					xListView.stopLoadMore();
					// Returns pages to the last page that loaded, e.g. a failed load-more of page
					// 4 leaves pages at 3 so the next load-more retries 4; page 1 is never lowered
					// to 0.
					if (pages > 1) {
						pages--;
					}

				}

			});
		} catch (AppException e) {
			// No request was sent, so neither callback will close the dialog; it is closed here
			// instead.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(getActivity());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_img:
			// An empty user ID from the shared login bean leads to LoginActivity with login "2";
			// otherwise SelectCircleActivity opens with flag "1".
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(),
						SelectCircleActivity.class);
				intent.putExtra("flag", "1");
				startActivity(intent);
			}
			break;
		}

	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The list's refresh time is updated before the page resets to 1 and page 1 is
				// requested again.
				xListView.setRefreshTime();
				pages = 1;
				getJoke();
			}
		}, 0L);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Raised before the request is built, so after page 2 has loaded, load-more
				// requests page 3.
				pages++;
				getJoke();
			}
		}, 0L);
	}
}
