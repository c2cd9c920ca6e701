/*
 * Shows a header with a grid of child entries and a "more" link above a paged list of CircleBean
 * items. One server action returns both parts in a CircleListBean: page 1 refills the grid and
 * replaces the list, while later pages only append to the list. initView builds the views and
 * sends the first request; refresh and load-more go through handler, set pages, and call getJoke,
 * which serializes the request and hands it to getJokeAction for posting through ServerAdaptor.
 */
package com.ixlaren.abb.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.ChildGuideActivity;
import com.ixlaren.abb.circle.activity.SelectCircleActivity;
import com.ixlaren.abb.circle.adapter.CircleFindListAdapter;
import com.ixlaren.abb.circle.adapter.CircleTopGridAdapter;
import com.ixlaren.abb.circle.bean.CircleBean;
import com.ixlaren.abb.circle.bean.CircleListBean;
import com.ixlaren.abb.circle.bean.req.GetJokeReq;
import com.ixlaren.abb.circle.bean.req.GetJokeReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragment;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.listview.XListView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子Fragment
 * 
 *
 */
public class CircleFragment extends BaseFragment implements
		XListView.IXListViewListener {
	private View circleView;
	private XListView xListView;
	private CircleFindListAdapter circleFindListAdapter;
	private MeasuredGridView circleTopGridview;
	private CircleTopGridAdapter circleTopGridAdapter;
	/**
	 * Holds every CircleBean from the jokes lists received since the last page-1 response; the
	 * list adapter is given it after each success.
	 */
	private List<CircleBean> jokeBeanContents = new ArrayList<CircleBean>();
	/**
	 * 1-based page sent with each request; refresh sets it to 1 and load-more raises it before the
	 * request is built.
	 */
	private int pages = 1;
	private Handler handler;
	private View topView;
	private TextView text;
	private TextView moreTv;

	@Override
	public void initView() {
		super.initView();

		circleView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_circlebase, null);
		
		topView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_circle_top, null);

		xListView = (XListView) circleView.findViewById(R.id.circleList);
		// Image loading keeps running during a normal scroll and pauses during a fling.
		xListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(), false, true));
		xListView.setPullLoadEnable(true);
		circleFindListAdapter = new CircleFindListAdapter(getActivity());
		xListView.setAdapter(circleFindListAdapter);
		xListView.setXListViewListener(this);
		// topView, which holds the title text and moreTv, becomes the list header.
		xListView.addHeaderView(topView);
		
		appMainView.addView(circleView, layoutParams);
		text = (TextView) topView.findViewById(R.id.text);
		moreTv = (TextView) topView.findViewById(R.id.moreTv);
		// The fragment itself handles the click, routing moreTv through the onClick switch below.
		moreTv.setOnClickListener(this);
		AppUtils.setFonts(getActivity(), text);
		AppUtils.setFonts(getActivity(), moreTv);
		// The grid is looked up from the whole appMainView, not from topView.
		circleTopGridview = (MeasuredGridView) appMainView.findViewById(R.id.circleTopGridview);
		// A selector of color 0 is fully transparent, so touched grid cells show no highlight.
		circleTopGridview.setSelector(new ColorDrawable(0));
		circleTopGridAdapter = new CircleTopGridAdapter(getActivity());
		circleTopGridview.setAdapter(circleTopGridAdapter);
		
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

	private void getJoke() {

		GetJokeReq getJokeReqTemp = new GetJokeReq();
		getJokeReqTemp.setPage(pages);
		getJokeReqTemp.setUserId(MyApplication.loginBean.getUserId());
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.hani.dgg.client.action.ActivityAction$findActivity");
		getJokeReqJson.setParameters(getJokeReqTemp);
		

		// Produces a JSON object with actionName and a parameters object holding the page and user
		// ID.
		String reqString = new Gson().toJson(getJokeReqJson);

		getJokeAction(reqString);
	}

	private void getJokeAction(String reqString) {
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

					// Unlike a plain list, data here is one JSON object parsed into
					// CircleListBean, which carries a child list for the grid and a jokes list for
					// the list view.
					CircleListBean circleListBean = new Gson().fromJson(
							returnObject.getData().toString(),
							new TypeToken<CircleListBean>() {
							}.getType());
					// Page 1 refreshes the grid and replaces the list; later pages only append
					// jokes and leave the grid as it was, e.g. pages 1 and 2 of ten jokes each
					// give twenty rows under the same grid.
					if (pages == 1) {
						circleTopGridAdapter.setDataChange(circleListBean.getChildList());
						jokeBeanContents.clear();
						jokeBeanContents.addAll(circleListBean.getJokesList());
					} else {
						jokeBeanContents.addAll(circleListBean.getJokesList());
					}
					circleFindListAdapter.setDataChanged(jokeBeanContents);
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(getActivity());
					}
					xListView.stopRefresh();
					xListView.stopLoadMore();
				}

			});
		} catch (AppException e) {
			// getInstance threw, so no callback will run; the dialog opened above is closed here.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(getActivity());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens ChildGuideActivity from the header's "more" link.
		case R.id.moreTv:
			Intent childGuideIntent = new Intent(getActivity(), ChildGuideActivity.class);
			startActivity(childGuideIntent);
			break;
		case R.id.top_right_img:
			// An empty user ID in the shared login bean opens LoginActivity with login "2"; any
			// other ID opens SelectCircleActivity with flag "1".
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			} else {
				Intent selectCircleIntent = new Intent(getActivity(), SelectCircleActivity.class);
				selectCircleIntent.putExtra("flag", "1");
				startActivity(selectCircleIntent);
			}
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Zero delay still queues the runnable on handler's looper, so the refresh time is set and
		// page 1 requested after the list view's callback returns.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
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
				// Raised first so getJoke sends the next page, e.g. 2 after the first page has
				// loaded.
				pages++;
				getJoke();
			}
		}, 0L);
	}
}
