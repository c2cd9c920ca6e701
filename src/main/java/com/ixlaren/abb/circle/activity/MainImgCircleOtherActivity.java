/*
 * Shows a multi-column picture feed for the label category passed in the intent and loads it from
 * the server. initView inflates the layout into the base activity's main view, attaches the
 * adapter and calls getJoke straight away. getJoke builds a request from the logged-in user id,
 * the label id, the update direction in type and the page counter, picks a server action by the
 * screen title, serialises it with Gson and hands it to getJokeAction. The parsed response is
 * merged into jokeBeanContents, and the whole list is passed to the adapter. onClick closes the
 * screen or opens login or the post editor.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.MainPicCircleAdapter;
import com.ixlaren.abb.circle.bean.JokeBeanContent;
import com.ixlaren.abb.circle.bean.req.GetJokeReq;
import com.ixlaren.abb.circle.bean.req.GetJokeReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.pinterView.MultiColumnListView;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class MainImgCircleOtherActivity extends BaseActivity {

	/**
	 * Accumulated feed in display order; getJoke reads index 0 for "down" requests and the last
	 * element for "up" requests.
	 */
	private List<JokeBeanContent> jokeBeanContents=new ArrayList<JokeBeanContent>();
	private View circleView;
	private MultiColumnListView mAdapterView = null;
	private MainPicCircleAdapter mainPicCircleAdapter;
	private LabelCategoryListBean labelCategoryListBean;
	
	/**
	 * Update direction, "down" or "up"; with the initial empty string getJoke sets no client
	 * update time, and the response is appended.
	 */
	private String type="";
	/**
	 * One-based page number sent with every request; only the second title's branch changes it.
	 */
	private int pages=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Required extra, because getJoke reads its id without a null check.
		labelCategoryListBean=(LabelCategoryListBean) getIntent().getSerializableExtra("labelCategoryListBean");
		circleView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_maincircle, null);
		appMainView.addView(circleView, layoutParams);
		setTitleText(getIntent().getStringExtra("title"));
		showTitleLeftButton();
		showTitleRightImg();
		
		mAdapterView = (MultiColumnListView) circleView.findViewById(R.id.list);
		mAdapterView.setSelector(new ColorDrawable(0));
		mainPicCircleAdapter=new MainPicCircleAdapter(this);
		mAdapterView.setAdapter(mainPicCircleAdapter);
		getJoke();
	}
	
	private void getJoke(){
		GetJokeReq getJokeReq=new  GetJokeReq();
		getJokeReq.setUserId(MyApplication.loginBean.getUserId());
		getJokeReq.setLabelid(labelCategoryListBean.getId());
		getJokeReq.setUpdateType(type);
		// For the first title, "down" sends the first item's reply time and "up" sends the last
		// item's, so the server can page relative to what is shown; an empty list sends an empty
		// time.
		if ("精华".equals(getIntent().getStringExtra("title"))) {
			if ("down".equals(type)) {
				if (jokeBeanContents.size()==0) {
					getJokeReq.setClientUpdateTime("");
				}else {
					getJokeReq.setClientUpdateTime(jokeBeanContents.get(0).getReplyTime());
				}
			}else if ("up".equals(type)) {
				if (jokeBeanContents.size()==0) {
					getJokeReq.setClientUpdateTime("");
				}else {
					getJokeReq.setClientUpdateTime(jokeBeanContents.get(jokeBeanContents.size()-1).getReplyTime());
				}
			}
			
		}else if ("最新回复".equals(getIntent().getStringExtra("title"))) {
			if ("down".equals(type)) {
				if (jokeBeanContents.size()==0) {
					getJokeReq.setClientUpdateTime("");
				}else {
					getJokeReq.setClientUpdateTime(jokeBeanContents.get(0).getReplyTime());
				}
				// Going down never drops below page 1: page 3 becomes 2, and page 1 stays 1.
				if (pages==1) {
					pages=1;
				}else {
					pages--;
				}
			}else if ("up".equals(type)) {
				if (jokeBeanContents.size()==0) {
					getJokeReq.setClientUpdateTime("");
				}else {
					getJokeReq.setClientUpdateTime(jokeBeanContents.get(jokeBeanContents.size()-1).getReplyTime());
				}
				// Incremented before the request is sent, so an "up" from page 1 asks for page 2.
				pages++;
			}
		}else if ("最新发布".equals(getIntent().getStringExtra("title"))) {
			
		}
		// For the third title none of the branches above run, so the request carries the current
		// page and no client update time.
		getJokeReq.setPage(pages);
		GetJokeReqJson getJokeReqJson=new GetJokeReqJson();
		
		//判断用哪个接口
		if ("精华".equals(getIntent().getStringExtra("title"))) {
			// The action name is chosen by the same title tests as the branches above; a title
			// that matches none leaves it unset.
			getJokeReqJson.setActionName("com.hani.dgg.client.action.JokesAction$pageUpdateByLabelId");
		}else if ("最新回复".equals(getIntent().getStringExtra("title"))) {
			getJokeReqJson.setActionName("com.hani.dgg.client.action.JokesAction$pageUpdateReply");
		}else if ("最新发布".equals(getIntent().getStringExtra("title"))) {
			getJokeReqJson.setActionName("com.hani.dgg.client.action.SeeTypeAction$labelV1_8");
		}
		getJokeReqJson.setParameters(getJokeReq);
		Gson gson = new Gson();
		String gpsStr = gson.toJson(getJokeReqJson);
		getJokeAction(gpsStr);
		
		
	}
	
	
	private void getJokeAction(String reqString){
		// The progress dialog opened here is dismissed on success, on error and when posting
		// throws AppException.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(MainImgCircleOtherActivity.this);
					}	
					Gson gson=new Gson();
					// TypeToken supplies the generic List type so Gson can parse the data as an
					// array of JokeBeanContent.
					List<JokeBeanContent> jokeBeanContentList=gson.fromJson(returnObject.getData().toString(),new TypeToken<List<JokeBeanContent>>(){}.getType());
					if ("down".equals(type)) {
						// Prepending keeps newer items at the front: existing [A,B] plus response
						// [X,Y] becomes [X,Y,A,B].
						jokeBeanContents.addAll(0, jokeBeanContentList);
					}else {				
						jokeBeanContents.addAll(jokeBeanContentList);
					}					
					// The adapter receives the whole accumulated list each time, not only the new
					// items.
					mainPicCircleAdapter.setDate(jokeBeanContents);
					
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null) {
						AppUtils.dismiss(MainImgCircleOtherActivity.this);
					}
					
				}});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(MainImgCircleOtherActivity.this);
			}				
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_img:
			// An empty user id counts as logged out and opens login with "login" set to "2";
			// otherwise the writing screen gets the same label bean.
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intent = new Intent(MainImgCircleOtherActivity.this, LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			}else {
				Intent intent = new Intent(MainImgCircleOtherActivity.this, WriteJokeActivity.class);
				intent.putExtra("labelCategoryListBean", labelCategoryListBean);
				startActivity(intent);
			}
			break;
		}
		
	}

}
