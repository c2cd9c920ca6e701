/*
 * Circle home screen. A header holds a grid of circles read from the local CircleDb, and below it
 * an XListView shows posts loaded from the server. The grid is refilled on every onResume from
 * rows flagged "isdefault" when the user id is empty, otherwise from rows flagged "isuser".
 * onItemClick repeats that query so positions line up, and the cell after the last circle opens
 * login or AddSelectCircleActivity. getJoke sends the release time of the first or last loaded
 * post depending on updateType, and the success callback prepends or appends the results. Pressing
 * back twice within three seconds clears the login bean and finishes.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.CircleGridViewAdapter;
import com.ixlaren.abb.circle.adapter.CircleListAdapter;
import com.ixlaren.abb.circle.bean.JokeBeanContent;
import com.ixlaren.abb.circle.bean.req.GetJokeReq;
import com.ixlaren.abb.circle.bean.req.GetJokeReqJson;
import com.ixlaren.abb.circle.view.AttachmentGridView;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.listview.XListView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.db.CircleDb;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;
import com.ixlaren.abb.login.bean.LoginBean;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives XListView pull-down and load-more callbacks and taps on the header's circle grid.
 */
public class CircleHomeActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener {
	private View circleView;//加载圈子View
	private XListView xListView;
	private View topView; //顶部View
	private CircleListAdapter circleListAdapter;//圈子适配器
	private CircleGridViewAdapter circleGridViewAdapter;//圈子标签适配器
	private TextView text;
	private TextView text1;
	private AttachmentGridView attachmentGridView;
	/**
	 * Every loaded post; its first and last items supply the release-time cursor sent by getJoke.
	 */
	private List<JokeBeanContent> jokeBeanContents = new ArrayList<JokeBeanContent>();//朋友圈列表加载List
	/**
	 * Empty until the first gesture, then "down" from onRefresh or "up" from onLoadMore, and it
	 * keeps the last value.
	 */
	private String updateType = "";//刷新方式
	private Handler handler;
	/**
	 * Page number sent with each request, adjusted inside getJoke.
	 */
	private int pages = 1;//页码
	/**
	 * Created in setCircleGridView, which runs from onResume, so it exists before any grid tap
	 * reaches onItemClick.
	 */
	private CircleDb circleDb;
	private ImageView hybImg;
	private ImageView wdgzImg;
	private Toast toast;
	/**
	 * Back presses counted by onKeyDown; a timer sets it back to 0.
	 */
	private int im = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	public void initView(){
		circleView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.fragment_circlebase, null);
		topView = LayoutInflater.from(this).inflate(R.layout.fragment_circle_top, null);
		xListView = (XListView) circleView.findViewById(R.id.circleList);
		xListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(),false,true));
		xListView.setPullLoadEnable(true);
		circleListAdapter = new CircleListAdapter(this);
		xListView.setAdapter(circleListAdapter);
		xListView.setXListViewListener(this);
		xListView.addHeaderView(topView);
		text = (TextView) topView.findViewById(R.id.text);
		text1 = (TextView) topView.findViewById(R.id.text1);
		AppUtils.setFonts(this,text);
		AppUtils.setFonts(this,text1);
		attachmentGridView = (AttachmentGridView) topView.findViewById(R.id.gridview);
		attachmentGridView.setOnItemClickListener(this);
		attachmentGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		circleGridViewAdapter = new CircleGridViewAdapter(this);
		attachmentGridView.setAdapter(circleGridViewAdapter);
		appMainView.addView(circleView,layoutParams);
		setTitleText("圈子");
		showTitleRightImg();
		// The first load runs with an empty list, so it sends an empty cursor, an empty updateType
		// and page 1.
		getJoke();
		// The handler is created on the main thread; onRefresh and onLoadMore post their work
		// through it.
		handler = new Handler();
	}
	/**
	 * 设置关注圈子、
	 */
	private void setCircleGridView(){
		circleDb = new CircleDb(this);
		// An empty user id is treated as signed out, so the default circles are shown.
		if(MyApplication.loginBean.getUserId().equals("")){
			circleGridViewAdapter.setDataChanged(circleDb.queryCircle("isdefault", "1"));
		}else{
			circleGridViewAdapter.setDataChanged(circleDb.queryCircle("isuser", "1"));
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		setCircleGridView();
	}
	/**
	 * 获取笑话
	 */
	private void getJoke() {
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		// With nothing loaded there is no cursor, and pages is left as it is.
		if (jokeBeanContents.size() == 0) {
			getJokeReqTemp.setClientUpdateTime("");
		}else {
			// For "down" the cursor is the first post's release time. Pages drops by one unless it
			// is 1, and then gains one. So from 1 it becomes 2, and from 3 it goes 3 → 2 → 3.
			if (updateType.equals("down")) {
				getJokeReqTemp.setClientUpdateTime(jokeBeanContents.get(0).getReleaseTime());
				if(pages == 1){
					pages = 1;
				}else{
					pages--;
				}
			}else{
				// For any other updateType, "up" included, the cursor is the last post's time and
				// pages simply grows by one.
				getJokeReqTemp.setClientUpdateTime(jokeBeanContents.get(jokeBeanContents.size()-1).getReleaseTime());
			}
			pages++;
		}
		getJokeReqTemp.setUpdateType(updateType);//updateType(刷新类型/Service/获取服务接口所需数据);
		getJokeReqTemp.setUserId(MyApplication.loginBean.getUserId());//userId(用户ID/Service/获取服务接口所需数据);
		getJokeReqTemp.setPage(pages);// page(页码/Service/获取服务接口所需数据);
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.hani.dgg.client.action.JokesAction$accessPostV1_8");
		getJokeReqJson.setParameters(getJokeReqTemp);
		getJokeAction(new Gson().toJson(getJokeReqJson));
	}

	private void getJokeAction(String reqString) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && null != AppUtils.dialog) {
						AppUtils.dismiss(CircleHomeActivity.this);
					}
					xListView.stopRefresh();
					xListView.stopLoadMore();
					List<JokeBeanContent> jokeBeanContentList = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<List<JokeBeanContent>>() {}.getType());
					// Pull-down results go in front of the existing posts and load-more results
					// after them; duplicates are not filtered.
					if (updateType.equals("down")) {
						jokeBeanContents.addAll(0,jokeBeanContentList);
					}else{
						jokeBeanContents.addAll(jokeBeanContentList);
					}
					circleListAdapter.setDataChanged(jokeBeanContents);
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					xListView.stopRefresh();
					xListView.stopLoadMore();
					if (AppUtils.dialog.isShowing() && null != AppUtils.dialog) {
						AppUtils.dismiss(CircleHomeActivity.this);
					}
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			// No callback runs after this exception, so the dialog is closed here.
			if (AppUtils.dialog.isShowing() && null != AppUtils.dialog) {
				AppUtils.dismiss(this);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The right title image sends a signed-out user to LoginActivity with "login" = "2",
			// and others to RelaseTypeActivity with "flag" = "1".
			case R.id.top_right_img:
				if (MyApplication.loginBean.getUserId().equals("")) {
					Intent intent = new Intent(this,LoginActivity.class);
					intent.putExtra("login", "2");
					startActivity(intent);
				}else {
					Intent intent = new Intent(this,RelaseTypeActivity.class);
					intent.putExtra("flag", "1");
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// A zero delay still queues the work on the main looper, so it runs after the current
		// callback has returned.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				xListView.setRefreshTime();
				updateType = "down";
				getJoke();
			}
		}, 0);
	}
	/**
	 * 上加载
	 */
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
	/**
	 * 条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Re-queries the same rows the grid adapter was given, so the position maps onto the same
		// circle.
		List<LabelCategoryListBean> labelCategoryListBeans = new ArrayList<LabelCategoryListBean>();
		if(MyApplication.loginBean.getUserId().equals("")){
			labelCategoryListBeans = circleDb.queryCircle("isdefault", "1");
		}else{
			labelCategoryListBeans = circleDb.queryCircle("isuser", "1");
		}

		// A position equal to the circle count is the cell after the last circle, handled here as
		// the add entry.
		if(position ==labelCategoryListBeans.size() ){
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intent = new Intent(this,LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			}else {
				Intent intent = new Intent(this,AddSelectCircleActivity.class);
				startActivity(intent);
			}
		}else{
			Intent intent;
			// The circle labelled "穿的" opens MainImgCircleActivity; every other circle opens
			// CircleActivity with the same extra.
			if("穿的".equals(labelCategoryListBeans.get(position).getLabelName())){
				 intent =new Intent(this,MainImgCircleActivity.class);
				}else{
					intent =new Intent(this,CircleActivity.class);
				}
			intent.putExtra("labelCategoryListBean",labelCategoryListBeans.get(position));
			startActivity(intent);
		}
	}
	@Override
	protected void onDestroy() {
		// Cancels a pending exit toast so it does not stay on screen after the activity is gone.
		if (toast!=null) { 
            toast.cancel(); 
        } 
		super.onDestroy();
	}
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
  
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
           // The first press (im 0) shows the toast and schedules a timer that resets im after
           // 3000 ms. A second press inside that window (im 1) replaces loginBean with a fresh
           // LoginBean and finishes. Presses with im at 2 or more match no case.
           switch(im++){  
               case 0: 
                	 toast = Toast.makeText(this, "再按一次返回键退出程序", 4000); 
                	 toast.show();
                   Timer timer = new Timer(); 
                   timer.schedule(new TimerTask(){ 

                       @Override 
                       public void run() { 
                           im=0; 
                       } 

                   }, 3000);   
                   break;  
               case 1:  
            	   MyApplication.loginBean = new LoginBean();
            		finish();
                   break;  
               
           } 
           // The back key is always consumed, so the default back handling never runs for it.
           return true;  
       } 
        return super.onKeyDown(keyCode, event); 
    } 
}
