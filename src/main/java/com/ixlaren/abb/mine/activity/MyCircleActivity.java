/*
 * Lists the user's own posts, or the posts they replied to, page by page from the server into one
 * shared list. A radio group sets type to 0 or 1 and swaps between two adapters that both wrap
 * jokeBeanContents. getJoke builds the request for the current type and page, and getJokeAction
 * posts it: page 1 replaces the list and later pages are appended. Pull-to-refresh resets the page
 * to 1 and load-more increments it. Coming back from the reply screen with result 1002 reloads
 * page 1.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.WriteDiscussActivity;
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
import com.ixlaren.abb.mine.adapter.MyCircleListNewAdapter;
import com.ixlaren.abb.mine.adapter.MyCirclesListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子：我发的帖子、我回复的帖子
 */
public class MyCircleActivity extends BaseActivity implements
		XListView.IXListViewListener, RadioGroup.OnCheckedChangeListener,
		MyCirclesListAdapter.showComment {

	private XListView xListView;
	/**
	 * Both adapters are built on this one list, which is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<JokeBeanContent> jokeBeanContents = new ArrayList<JokeBeanContent>();
	private MyCircleListNewAdapter myCircleListNewAdapter;
	private MyCirclesListAdapter myCirclesListAdapter;
	private Handler handler = new Handler();
	/**
	 * The page number sent to the server starts at 1; page 1 replaces the rows and higher pages
	 * append to them.
	 */
	private int pages = 1;
	// 0：我的帖子 1：我的回复
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_mycircle, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("我的帖子");
		showTitleLeftButton();
		RadioGroup radioGroup = (RadioGroup) appView.findViewById(R.id.top_radio_group1);
		AppUtils.setFontsRb(this, (RadioButton) appView.findViewById(R.id.radio_10));
		AppUtils.setFontsRb(this, (RadioButton) appView.findViewById(R.id.radio_11));
		xListView = (XListView) appView.findViewById(R.id.mycircleList);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		// The posts adapter is shown first because type starts at 0. Only the replies adapter is
		// given the comment callback, so onShowComment can fire only in mode 1.
		myCircleListNewAdapter = new MyCircleListNewAdapter(this, jokeBeanContents);
		myCirclesListAdapter = new MyCirclesListAdapter(this, jokeBeanContents);
		myCirclesListAdapter.setOnShowComment(this);
		xListView.setAdapter(myCircleListNewAdapter);
		radioGroup.setOnCheckedChangeListener(this);
		getJoke();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than radio_11 selects mode 0.
		type = checkedId == R.id.radio_11 ? 1 : 0;
		// The list is emptied before the adapter swap, so the newly attached adapter draws no rows
		// from the other mode while the request is pending.
		jokeBeanContents.clear();
		xListView.setAdapter(type == 0 ? myCircleListNewAdapter : myCirclesListAdapter);
		// Resetting to page 1 makes the first response replace the list instead of appending to
		// it.
		pages = 1;
		getJoke();
	}

	/**
	 * 获取我的帖子或我回复的帖子
	 */
	private void getJoke() {
		GetJokeReq getJokeReq = new GetJokeReq();
		// Needs a logged-in user, because loginBean is read without a check.
		getJokeReq.setUserId(MyApplication.loginBean.getUserId());
		getJokeReq.setPage(pages);
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		// The two modes differ only in the action name; the user id and page are sent the same
		// way.
		if (type == 0) {
			getJokeReqJson.setActionName("com.hani.dgg.client.action.MyDetailsAction$myJokesV1_8");
		} else {
			getJokeReqJson.setActionName("com.hani.dgg.client.action.MyDetailsAction$myReplyV1_8");
		}
		getJokeReqJson.setParameters(getJokeReq);
		getJokeAction(new Gson().toJson(getJokeReqJson));
	}

	private void getJokeAction(String req) {
		// This progress dialog is dismissed on success, on error, and when doPostAction throws
		// AppException.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(req,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(MyCircleActivity.this);
							}
							// Both indicators are stopped because the same callback serves a
							// refresh and a load-more.
							xListView.stopRefresh();
							xListView.stopLoadMore();
							// The data payload is turned back into text and parsed as a JSON array
							// of posts.
							List<JokeBeanContent> jokeBeanContentList = new Gson().fromJson(
									returnObject.getData().toString(),
									new TypeToken<List<JokeBeanContent>>() {
									}.getType());
							// After three pages have loaded, a refresh sets pages to 1 and the old
							// rows are dropped; a load-more to page 4 keeps them and appends.
							if (pages == 1) {
								jokeBeanContents.clear();
							}
							jokeBeanContents.addAll(jokeBeanContentList);
							// Only the adapter for the mode current at the moment the response
							// arrives is told to redraw.
							if (type == 0) {
								myCircleListNewAdapter.setDataChanged(jokeBeanContents);
							} else {
								myCirclesListAdapter.setDataChanged(jokeBeanContents);
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(MyCircleActivity.this);
							}
							// On error only the loading indicators are reset, and the rows already
							// shown stay.
							xListView.stopRefresh();
							xListView.stopLoadMore();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}

	@Override
	public void onShowComment(int position) {
		// 回复该帖子
		Intent intent = new Intent(this, WriteDiscussActivity.class);
		// The position indexes the shared list, which is what the replies adapter is drawing.
		intent.putExtra("jokesid", jokeBeanContents.get(position).getId());
		startActivityForResult(intent, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1002 from the reply screen triggers a reload of page 1, so the list reflects the
		// reply.
		if (requestCode == 1001 && resultCode == 1002) {
			pages = 1;
			getJoke();
		}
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

	@Override
	public void onRefresh() {
		// A zero-delay post runs the reload on a later pass of the main loop instead of inside the
		// list's own callback.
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
				// The page is incremented before the request, so after page 1 the next load asks
				// for page 2.
				pages++;
				getJoke();
			}
		}, 0);
	}
}
