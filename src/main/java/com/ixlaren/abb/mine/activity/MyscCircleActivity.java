/*
 * Shows the logged-in user's collected posts as a paged, pull-to-refresh list inside the base
 * activity's main view. getJoke builds a request for the current page number and serializes it
 * with Gson. getJokeAction posts that request through ServerAdaptor, and its success callback
 * parses the returned array and either replaces or extends the shared jokeBeanContents before
 * handing it to the adapter. Pull-to-refresh resets pages to 1 and load-more increments it, and
 * both then call getJoke again. A separate flow started by the top-right button, getFocus and
 * getFocusAction, flips the isuser flag of the label passed in the intent between "1" and "2",
 * then updates the right-hand button text and the local CircleDb row.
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
import com.ixlaren.abb.db.CircleDb;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class MyscCircleActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private View circleView;
	private LabelCategoryListBean labelCategoryListBean;
	private XListView xListView;
	/**
	 * Items gathered across every page loaded so far; the same list instance is handed to the
	 * adapter after each response.
	 */
	private List<JokeBeanContent> jokeBeanContents = new ArrayList<JokeBeanContent>();
	private CircleListAdapter circleListAdapter;
	private Handler handler;
	/**
	 * One-based page number sent with each request. A value of 1 makes the response replace the
	 * list instead of being appended to it.
	 */
	private int pages = 1;
	// 标签数据库
	private CircleDb circleDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView();
	}

	private void initView() {
		// getFocus and its callback read this label's id and isuser, so the follow flow depends on
		// the caller supplying this extra.
		labelCategoryListBean = (LabelCategoryListBean) getIntent()
				.getSerializableExtra("labelCategoryListBean");
		circleView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.fragment_circle, null);
		// The inflated layout is added to appMainView, the content container supplied by
		// BaseActivity, using the shared layoutParams.
		appMainView.addView(circleView, layoutParams);
		this.setTitleText("我的收藏");
		this.showTitleLeftButton();
		xListView = (XListView) circleView.findViewById(R.id.circleList);
		xListView.setPullLoadEnable(true);
		circleListAdapter = new CircleListAdapter(this);
		xListView.setAdapter(circleListAdapter);
		xListView.setXListViewListener(this);
		circleDb=new CircleDb(this);
		this.getJoke();
		handler = new Handler();
	}
	/**
	 * 获取关注
	 */
	private void getFocus() {
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		getJokeReqTemp.setUserId(MyApplication.loginBean.getUserId());
		getJokeReqTemp.setLabelid(labelCategoryListBean.getId());
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		// The label's current isuser value picks the server action: "1" selects one action and "2"
		// the other. Any other value leaves the action name unset.
		if (labelCategoryListBean.getIsuser().equals("1")) {
			getJokeReqJson
					.setActionName("com.hani.dgg.client.action.LabelAction$UserDeletedLabel");
		} else if (labelCategoryListBean.getIsuser().equals("2")) {
			getJokeReqJson
					.setActionName("com.hani.dgg.client.action.LabelAction$UserAddLabel");
		}
		getJokeReqJson.setParameters(getJokeReqTemp);
		this.getFocusAction(new Gson().toJson(getJokeReqJson));
	}

	/**
	 * 获取关注接口
	 * 
	 * @param req
	 */
	private void getFocusAction(String req) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(MyscCircleActivity.this).doPostAction(
					req, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// The progress dialog is dismissed only while it is still showing. The
							// same check appears in the error callback and in the catch block, so
							// every exit path closes the dialog opened above.
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyscCircleActivity.this);
							}
							// On success the flag is flipped, so the next click sends the opposite
							// action. For example, "1" becomes "2" and the button reads "关注". The
							// new value is also written to CircleDb under the label id so the
							// local copy matches.
							if (labelCategoryListBean.getIsuser().equals("1")) {
								showToast("取消关注成功");
								setTitleRightButton("关注");
								labelCategoryListBean.setIsuser("2");
								circleDb.updateDate("2", labelCategoryListBean.getId());
							} else if (labelCategoryListBean.getIsuser().equals(
									"2")) {
								showToast("关注成功");
								setTitleRightButton("取消关注");
								labelCategoryListBean.setIsuser("1");
								circleDb.updateDate("1", labelCategoryListBean.getId());
								
							}

						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyscCircleActivity.this);
							}
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(MyscCircleActivity.this);
			}
		}

	}

	/**
	 * 获取我的收藏
	 */
	private void getJoke() {
		GetJokeReq getJokeReq = new GetJokeReq();
		getJokeReq.setUserId(MyApplication.loginBean.getUserId());
		getJokeReq.setPage(pages);
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		// Only the user id and the page are sent. The page comes from the shared pages field, so
		// onRefresh and onLoadMore must set it before calling this method.
		getJokeReqJson.setActionName("com.hani.dgg.client.action.MyDetailsAction$myCollectV1_8");
		getJokeReqJson.setParameters(getJokeReq);
		this.getJokeAction(new Gson().toJson(getJokeReqJson));
	}

	/**
	 * 获取我的收藏接口
	 * 
	 * @param req
	 */
	private void getJokeAction(String req) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(MyscCircleActivity.this).doPostAction(
					req, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyscCircleActivity.this);
							}
							// Both indicators are stopped whichever gesture started the request,
							// because the list cannot tell which one is pending.
							xListView.stopRefresh();
							xListView.stopLoadMore();
							// getData() is turned into a string and parsed as a JSON array of
							// JokeBeanContent.
							List<JokeBeanContent> jokeBeanContentList = new Gson()
									.fromJson(returnObject.getData().toString(),
											new TypeToken<List<JokeBeanContent>>() {
											}.getType());
							// Worked example: a refresh sets pages to 1, so the old items are
							// cleared and replaced. A later load-more with pages at 2 appends its
							// items after them.
							if (pages == 1) {
								jokeBeanContents.clear();
							}
							jokeBeanContents.addAll(jokeBeanContentList);
							circleListAdapter.setDataChanged(jokeBeanContents);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyscCircleActivity.this);
							}
							xListView.stopRefresh();
							xListView.stopLoadMore();
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(MyscCircleActivity.this);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// The back image closes the screen. The top-right button starts the follow toggle.
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn:
			this.getFocus();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A zero delay still queues the work on the handler's looper, the thread where the handler
		// was created in initView, instead of running it inside the list's callback.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				xListView.setRefreshTime();
				pages = 1;
				getJoke();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pages++;
				getJoke();
			}
		}, 0);
	}
}
