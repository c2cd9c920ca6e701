/*
 * Shows a pull-to-refresh list of posts for one label, with three drop-down headers that filter
 * the list by sort order, age range and sex. Tapping a header sets flag, fills categoryListBeans
 * with that header's options and opens a popup. A pick comes back as message 1 on handler1, which
 * resets paging, relabels the header and calls getJoke. getJoke turns the header texts and paging
 * state into a request, and getJokeAction posts it and merges the parsed posts into
 * jokeBeanContents for the adapter.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.listview.XListView;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;
import com.ixlaren.abb.shopping.adapter.OptionsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子
 */
public class CircleActivity extends BaseActivity implements XListView.IXListViewListener {
	private TextView jfTv, zxhfTv, zxfbTv;
	private LinearLayout topLinear;
	private View circleView, circleViewtop;
	private XListView xListView;
	private CircleListAdapter circleListAdapter;
	private Handler handler,handler1;
	/**
	 * Every loaded post, in display order; its first and last entries give the time cursor for the
	 * next "down" or "up" request.
	 */
	private List<JokeBeanContent> jokeBeanContents = new ArrayList<JokeBeanContent>();
	private ListView listView = null;
	private PopupWindow selectPopupWindow = null;
	private OptionsAdapter optionsAdapter = null;
	/**
	 * Set to "1", "2" or "3" by the header tapped; it picks the option set, the popup anchor and
	 * which header handler1 relabels.
	 */
	private String flag = "";
	/**
	 * Options of the popup now open, shared with OptionsAdapter; the selIndex in a pick message
	 * indexes this list.
	 */
	private List<CategoryListBean> categoryListBeans = new ArrayList<CategoryListBean>();
	private LabelCategoryListBean labelCategoryListBean;
	/**
	 * "" means a fresh load, "down" a pull-to-refresh and "up" a load-more; it decides the cursor,
	 * the page step and whether results are prepended.
	 */
	private String type = "";
	private int pages = 1;
	/**
	 * Comma-terminated age id string built in handler1 and sent unless the age header shows "全部"
	 * or "年龄".
	 */
	private String ageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// The launching intent must carry this extra; its name titles the screen and its id goes
		// into every request.
		labelCategoryListBean = (LabelCategoryListBean) getIntent()
				.getSerializableExtra("labelCategoryListBean");
		circleView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_mycircle, null);

		circleViewtop = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_mycircletop, null);
		appMainView.addView(circleView, layoutParams);
		setTitleText(labelCategoryListBean.getLabelName());
		showTitleLeftButton();
		showTitleRightImg();
		xListView = (XListView) circleView.findViewById(R.id.circleList);
		topLinear = (LinearLayout) circleView.findViewById(R.id.toplinear);
		topLinear.addView(circleViewtop);
		jfTv = (TextView) circleViewtop.findViewById(R.id.jinhuatv);
		jfTv.setOnClickListener(this);
		AppUtils.setFonts(this, jfTv);
		zxhfTv = (TextView) circleViewtop.findViewById(R.id.zxhftv);
		zxhfTv.setOnClickListener(this);
		AppUtils.setFonts(this, zxhfTv);
		zxfbTv = (TextView) circleViewtop.findViewById(R.id.zxfbtv);
		zxfbTv.setOnClickListener(this);
		AppUtils.setFonts(this, zxfbTv);
		xListView.setPullLoadEnable(true);
		circleListAdapter = new CircleListAdapter(this);
		xListView.setAdapter(circleListAdapter);
		xListView.setXListViewListener(this);
		// First load runs with type "" and page 1, so no time cursor is set.
		getJoke();
		handler = new Handler();
		// Receives picks from OptionsAdapter. Clearing the list and resetting type and pages
		// before the switch makes every pick a fresh first-page load.
		handler1 = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				jokeBeanContents.clear();
				type = "";
				pages = 1;
				switch(msg.what){
					case 1:
						int selIndex = data.getInt("selIndex");
						if(flag.equals("1")){
							jfTv.setText(categoryListBeans.get(selIndex).getName());
							getJoke();
						}else if(flag.equals("2")){
							zxhfTv.setText(categoryListBeans.get(selIndex).getName());
							// Index 0 clears the age filter. Otherwise the picked id and the next
							// entry's id are joined: ids 3 and 4 give "3,4,". The last entry sends
							// only its own id, e.g. "7,".
							if(selIndex==0){
								ageId="";
							}else if(selIndex!=categoryListBeans.size()-1){
								ageId=categoryListBeans.get(selIndex).getId()+","+categoryListBeans.get(selIndex+1).getId()+",";
							}else{
								ageId=categoryListBeans.get(selIndex).getId()+",";
							}
							getJoke();
						}else if(flag.equals("3")){
							zxfbTv.setText(categoryListBeans.get(selIndex).getName());
							getJoke();
						}
						dismiss();
						break;
				}
				super.handleMessage(msg);
			}
			
		};
	}

	private void getJoke() {
		GetJokeReq getJokeReq = new GetJokeReq();
		getJokeReq.setUserId(MyApplication.loginBean.getUserId());
		getJokeReq.setLabelid(labelCategoryListBean.getId());
		getJokeReq.setUpdateType(type);
		// Either of these header texts sends an empty age filter, whatever ageId holds.
		if (zxhfTv.getText().toString().equals("全部")
				|| zxhfTv.getText().toString().equals("年龄")) {
			getJokeReq.setAgeids("");
		} else {
			getJokeReq.setAgeids(ageId);
		}
		if (zxfbTv.getText().toString().equals("全部")
				|| zxfbTv.getText().toString().equals("性别")) {
			getJokeReq.setSex("");
		} else {
			// "男" maps to "0"; any other chosen text maps to "1".
			if (zxfbTv.getText().toString().equals("男")) {
				getJokeReq.setSex("0");
			} else {
				getJokeReq.setSex("1");
			}
		}
		// Pull-down uses the first post's time as cursor: its reply time when the sort header
		// reads "最新回复", else its release time. An empty list sends an empty cursor. The page drops
		// by one but never below 1.
		if ("down".equals(type)) {
			if (jokeBeanContents.size() == 0) {
				getJokeReq.setClientUpdateTime("");
			} else {
				if("最新回复".equals(jfTv.getText().toString())){
					getJokeReq.setClientUpdateTime(jokeBeanContents.get(0).getReplyTime());
				}else{
					getJokeReq.setClientUpdateTime(jokeBeanContents.get(0).getReleaseTime());
				}
			}
			if (pages == 1) {
				pages = 1;
			} else {
				pages = pages - 1;
			}

		} else if ("up".equals(type)) {
			// Load-more uses the last post's time as cursor and moves one page forward, e.g. page
			// 1 becomes 2.
			if (jokeBeanContents.size() == 0) {
				getJokeReq.setClientUpdateTime("");
			} else {
				if("最新回复".equals(jfTv.getText().toString())){
					getJokeReq.setClientUpdateTime(jokeBeanContents.get(
							jokeBeanContents.size() - 1).getReplyTime());
				}else{
					getJokeReq.setClientUpdateTime(jokeBeanContents.get(
							jokeBeanContents.size() - 1).getReleaseTime());
				}
			}
			pages = pages + 1;
		}
		getJokeReq.setPage(pages);
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		// The sort header text picks one of three server actions; with any other text no action
		// name is set.
		if("精华".equals(jfTv.getText().toString())){
			getJokeReqJson.setActionName("com.hani.dgg.client.action.JokesAction$pageUpdateByLabelId");
		}else if("最新回复".equals(jfTv.getText().toString())){
			getJokeReqJson.setActionName("com.hani.dgg.client.action.JokesAction$pageUpdateReply");
		}else if("最新发布".equals(jfTv.getText().toString())){
			getJokeReqJson.setActionName("com.hani.dgg.client.action.SeeTypeAction$labelV1_8");
		}
		getJokeReqJson.setParameters(getJokeReq);
		getJokeAction(new Gson().toJson(getJokeReqJson));
	}

	private void getJokeAction(String reqString) {
		// Shows a progress dialog before posting; each callback closes it and stops both list
		// animations.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(CircleActivity.this);
							}
							xListView.stopRefresh();
							xListView.stopLoadMore();
							// Response data is parsed as a post list; "down" results go to the
							// front, others are appended, and the whole list is handed to the
							// adapter.
							List<JokeBeanContent> jokeBeanContentList = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<List<JokeBeanContent>>() {
							}.getType());
							if("down".equals(type)){
								jokeBeanContents.addAll(0, jokeBeanContentList);
							}else{
								jokeBeanContents.addAll(jokeBeanContentList);
							}
							circleListAdapter
									.setDataChanged(jokeBeanContents);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(CircleActivity.this);
							}
							xListView.stopRefresh();
							xListView.stopLoadMore();
						}
					});
		} catch (AppException e) {
			// If sending fails, the error is only logged and the dialog closed.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each header tap rebuilds the options and the popup before showing it.
		switch (v.getId()) {
		case R.id.jinhuatv:
			flag = "1";
			initPopuWindow();
			popupWindwShowing();
			break;
		case R.id.zxhftv:
			flag = "2";
			initPopuWindow();
			popupWindwShowing();
			break;
		case R.id.zxfbtv:
			flag = "3";
			initPopuWindow();
			popupWindwShowing();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_img:
			// An empty user id opens LoginActivity with login "2"; otherwise WriteJokeActivity
			// receives the same label bean.
			if(MyApplication.loginBean.getUserId().equals("")){
				Intent intent = new Intent(this,LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,WriteJokeActivity.class);
				intent.putExtra("labelCategoryListBean", labelCategoryListBean);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 初始化popu
	 */
	private void initPopuWindow() {
		// Sort and sex options are built here with ids "1" to "3"; age options are copied from
		// Constants.categoryListBeans.
		View loginwindow = (View) this.getLayoutInflater().inflate(
				R.layout.options, null);
		listView = (ListView) loginwindow.findViewById(R.id.list);
		if (flag.equals("1")) {
			categoryListBeans.clear();
			for (int i = 0; i < 3; i++) {
				CategoryListBean categoryListBean = new CategoryListBean();
				categoryListBean.setId(i + 1 + "");
				if (i == 0) {
					categoryListBean.setName("精华");
				} else if (i == 1) {
					categoryListBean.setName("最新回复");
				} else if (i == 2) {
					categoryListBean.setName("最新发布");
				}
				categoryListBeans.add(categoryListBean);
			}
		} else if (flag.equals("2")) {
			categoryListBeans.clear();
			categoryListBeans.addAll(Constants.categoryListBeans);
		} else if (flag.equals("3")) {
			categoryListBeans.clear();
			for (int i = 0; i < 3; i++) {
				CategoryListBean categoryListBean = new CategoryListBean();
				categoryListBean.setId(i + 1 + "");
				if (i == 0) {
					categoryListBean.setName("全部");
				} else if (i == 1) {
					categoryListBean.setName("男");
				} else if (i == 2) {
					categoryListBean.setName("女");
				}
				categoryListBeans.add(categoryListBean);
			}
		}
		optionsAdapter = new OptionsAdapter(CircleActivity.this,handler1,
				categoryListBeans);
		listView.setAdapter(optionsAdapter);
		// The popup takes the width of jfTv, is focusable, and closes on outside touches.
		selectPopupWindow = new PopupWindow(loginwindow, jfTv.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Anchors the popup under the tapped header, 3 pixels higher so it overlaps the header's
	 * bottom edge.
	 */
	public void popupWindwShowing() {
		if (flag.equals("1")) {
			selectPopupWindow.showAsDropDown(jfTv, 0, -3);
		} else if (flag.equals("2")) {
			selectPopupWindow.showAsDropDown(zxhfTv, 0, -3);
		} else if (flag.equals("3")) {
			selectPopupWindow.showAsDropDown(zxfbTv, 0, -3);
		}
	}

	// 隐藏popu
	public void dismiss() {
		selectPopupWindow.dismiss();
	}

	@Override
	public void onRefresh() {
		// A zero delay still defers the reload to a later pass of the main looper; refresh stamps
		// the time and marks the load as "down".
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				xListView.setRefreshTime();
				type = "down";
				getJoke();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Marks the load as "up" so getJoke pages forward and appends the results.
				type = "up";
				getJoke();
			}
		}, 0);
	}
}
