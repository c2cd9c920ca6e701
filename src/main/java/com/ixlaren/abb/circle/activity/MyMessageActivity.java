/*
 * Shows the user's circle messages. initView builds the list screen and calls getJoke, which asks
 * the server for messages since the time stored in shared preferences for this user. On success,
 * the response is saved to CircleMessageDb. The adapter is then refilled from a database query
 * rather than from the response. The first returned item's reply time is stored as the start time
 * for the next request.
 */
package com.ixlaren.abb.circle.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.CircleListMyMeassageAdapter;
import com.ixlaren.abb.circle.bean.CircleBean;
import com.ixlaren.abb.circle.bean.req.GetJokeReq;
import com.ixlaren.abb.circle.bean.req.GetJokeReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.db.CircleMessageDb;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity {

	private View circleView;
	
	/**
	 * Holds only the latest response; the list on screen comes from the database query.
	 */
	private List<CircleBean> circleBeans=new ArrayList<CircleBean>();
	private ListView xListView;
	private CircleListMyMeassageAdapter circleListMyMeassageAdapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		circleView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_mymessage, null);
		appMainView.addView(circleView, layoutParams);
		setTitleText("圈子消息");
		showTitleLeftButton();
		xListView=(ListView) circleView.findViewById(R.id.circleList);
		
		circleListMyMeassageAdapter=new CircleListMyMeassageAdapter(this);
		xListView.setAdapter(circleListMyMeassageAdapter);
		getJoke();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		
		}
		
	}
	

	private void getJoke() {
		GetJokeReq getJokeReqTemp=new GetJokeReq();
		getJokeReqTemp.setUserId(MyApplication.loginBean.getUserId());
		// Start time saved after the last non-empty response, so only newer messages are
		// requested.
		getJokeReqTemp.setTime(SharedPreferencesUtils.getMessageDate(this));
		GetJokeReqJson getJokeReqJson=new GetJokeReqJson();
		getJokeReqJson.setActionName("com.hani.dgg.client.action.ActivityAction$userEvaluteMessage");
		getJokeReqJson.setParameters(getJokeReqTemp);
		Gson gson = new Gson();
		String gpsStr = gson.toJson(getJokeReqJson);
		getJokeAction(gpsStr);
		
		
	}
	
	private void getJokeAction(String reqString){
		// The progress dialog opened here is dismissed on success, on error and in the
		// AppException path.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(MyMessageActivity.this);
					}	
					Gson gson=new Gson();
					circleBeans = gson.fromJson(returnObject.getData().toString(),new TypeToken<List<CircleBean>>(){}.getType());
					// Saving comes before the query, so the list read back can include the rows
					// just received.
					CircleMessageDb.getInstance(MyMessageActivity.this).saveData(circleBeans);
					circleListMyMeassageAdapter.setDataChanged(CircleMessageDb.getInstance(MyMessageActivity.this).queryCircleMessage());
					// Only a non-empty response moves the stored time, using element 0's reply
					// time; an empty reply keeps the old start time for the next load.
					if (circleBeans.size()!=0) {
						SharedPreferencesUtils.saveMessageDate(MyMessageActivity.this, circleBeans.get(0).getReplyAddtime());
					}
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null) {
						AppUtils.dismiss(MyMessageActivity.this);
					}
					
				}});
		} catch (AppException e) {
			// If posting throws AppException, the trace is printed and the dialog closed; the list
			// keeps its current contents.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(MyMessageActivity.this);
			}				
		}
		
	}
	

}
