/*
 * Lists the current user's shared posts page by page, and lets the title's right button follow or
 * unfollow a label passed in through the intent. getJoke sends the current page number. Page 1
 * replaces the list and later pages append to it. A pull-down resets the page to 1 and a pull-up
 * increments it. The label's isuser flag chooses the follow action. A successful toggle flips that
 * flag, changes the right button text and writes the new value to CircleDb. Both requests build a
 * GetJokeReqJson, serialize it with Gson and post it through ServerAdaptor, showing a progress
 * dialog until a callback runs.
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

/**
 * 我的分享活动页面
 */
public class MyShareCircleActivity extends BaseActivity implements XListView.IXListViewListener{
	private View circleView;
	private XListView xListView;
	private CircleListAdapter circleListAdapter;
	/**
	 * Read from the "labelCategoryListBean" intent extra. Its isuser value, "1" or "2", picks the
	 * follow action and is flipped after each successful toggle.
	 */
	private LabelCategoryListBean labelCategoryListBean;
	private CircleDb circleDb;
	private List<JokeBeanContent> jokeBeanContents=new ArrayList<JokeBeanContent>();
	private Handler handler;
	/**
	 * The 1-based page number that getJoke sends. onRefresh sets it back to 1 and onLoadMore
	 * increments it before each request.
	 */
	private int pages=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		labelCategoryListBean=(LabelCategoryListBean) getIntent().getSerializableExtra("labelCategoryListBean");
		circleView=(ViewGroup)LayoutInflater.from(this).inflate(R.layout.fragment_circle, null);
		appMainView.addView(circleView,layoutParams);
		setTitleText("我的分享");
		showTitleLeftButton();
		xListView = (XListView) circleView.findViewById(R.id.circleList);
		xListView.setPullLoadEnable(true);
		circleListAdapter=new CircleListAdapter(this);
		xListView.setAdapter(circleListAdapter);
		xListView.setXListViewListener(this);
		// Local store whose row for the label is updated after each successful toggle, so it stays
		// in step with isuser.
		circleDb=new CircleDb(this);
		getJoke();
		handler=new Handler();
	}

	/**
	 * 关注或取消关注标签
	 */
	private void getFocus() {
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		getJokeReqTemp.setUserId(MyApplication.loginBean.getUserId());
		getJokeReqTemp.setLabelid(labelCategoryListBean.getId());
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		// "1" sends the remove-label action and "2" sends the add-label action, so each click asks
		// the server for the opposite state.
		if (labelCategoryListBean.getIsuser().equals("1")) {
			getJokeReqJson.setActionName("com.hani.dgg.client.action.LabelAction$UserDeletedLabel");//取消标签的关注
		} else if (labelCategoryListBean.getIsuser().equals("2")) {
			getJokeReqJson.setActionName("com.hani.dgg.client.action.LabelAction$UserAddLabel");//标签的关注
		}
		getJokeReqJson.setParameters(getJokeReqTemp);
		final String reqString = new Gson().toJson(getJokeReqJson);
		getFocusAction(reqString);
	}

	private void getFocusAction(String reqString) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(MyShareCircleActivity.this);
					}
					// The flag is read again here and still holds the value the request was built
					// from. For example, "1" sent the remove action, so the button text changes,
					// the flag becomes "2" and the CircleDb row for this label id is set to "2",
					// and the next click sends the add action.
					if (labelCategoryListBean.getIsuser().equals("1")) {
						showToast("取消关注成功");
						setTitleRightButton("关注");
						labelCategoryListBean.setIsuser("2");
						circleDb.updateDate("2", labelCategoryListBean.getId());
					} else if (labelCategoryListBean.getIsuser().equals("2")) {
						showToast("关注成功");
						setTitleRightButton("取消关注");
						labelCategoryListBean.setIsuser("1");
						circleDb.updateDate("1", labelCategoryListBean.getId());
					}
				}

				// The flag, button and database row are left alone here, so the next click sends
				// the same action again.
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(MyShareCircleActivity.this);
					}
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}
	
	private void getJoke() {
		GetJokeReq getJokeReq=new GetJokeReq();
		getJokeReq.setUserId(MyApplication.loginBean.getUserId());
		getJokeReq.setPage(pages);
		GetJokeReqJson getJokeReqJson=new GetJokeReqJson();
		getJokeReqJson.setActionName("com.hani.dgg.client.action.MyDetailsAction$myShareV1_8");
		getJokeReqJson.setParameters(getJokeReq);
		final String reqString = new Gson().toJson(getJokeReqJson);
		getJokeAction(reqString);
	}

	private void getJokeAction(String reqString) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {

				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing()&&AppUtils.dialog != null) {
						AppUtils.dismiss(MyShareCircleActivity.this);
					}
					xListView.stopRefresh();
					xListView.stopLoadMore();
					List<JokeBeanContent> jokeBeanContentList=new Gson().fromJson(returnObject.getData().toString(), new TypeToken<List<JokeBeanContent>>(){}.getType());
					// For example, page 1 returning [A, B] gives [A, B], and page 2 returning [C]
					// gives [A, B, C]. A pull-down then sets the page back to 1, so the list is
					// cleared before the fresh first page is added.
					if (pages==1) {
						jokeBeanContents.clear();
					}
					jokeBeanContents.addAll(jokeBeanContentList);
					// The adapter gets the same list instance after every merge.
					circleListAdapter.setDataChanged(jokeBeanContents);
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing()&&AppUtils.dialog != null) {
						AppUtils.dismiss(MyShareCircleActivity.this);
					}
					// Stopping both spinners lets the list take new pull gestures after a failed
					// request.
					xListView.stopRefresh();
					xListView.stopLoadMore();
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing()&&AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		// Toggles following of the label from the intent, using the current isuser value.
		case R.id.top_right_btn://关注点击
			getFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * 下拉
	 */
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Updates the list header's refresh time before the first page is fetched again.
				xListView.setRefreshTime();
				pages=1;
				getJoke();
			}
		}, 0);
	}

	/**
	 * 上拉
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Increments the page before the request, so each pull-up asks for the next page
				// after the last one requested.
				pages++;
				getJoke();
			}
		}, 0);
	}
}
