/*
 * Shows one label's posts as a grid inside a pull scroll view, with three dropdown filters above
 * it: sort type, age and sex. Tapping a filter sets `flag`, builds that filter's option list into
 * a PopupWindow and shows it under the filter. OptionsAdapter sends the chosen index to handler1,
 * which clears the results, resets paging, updates the filter text and fetches again. getJoke
 * reads the three filter TextViews' current text to build the request: the action name, the age
 * ids, the sex code and a page number. Pull down and pull up set `type` and move `pages` before
 * fetching.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;
import com.ixlaren.abb.shopping.adapter.OptionsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 主要信息圈
 * 
 */

public class MainImgCircleActivity extends BaseActivity implements PullScrollView.OnPullListener{
	private LabelCategoryListBean labelCategoryListBean;
	private View circleView;
	private MainPicCircleAdapter mainPicCircleAdapter;
	/**
	 * Accumulated results. They are cleared whenever a filter option is chosen.
	 */
	private  List<JokeBeanContent> jokeBeanContents=new ArrayList<JokeBeanContent>();
	
	private PullScrollView scrollView;
	
	private MeasuredGridView mAdapterView = null;//显示适配器数据的gridview
	private TextView jfTv;
	/**
	 * Starts at 1 and is reset to 1 on every filter choice. Each load-more adds 1. Each refresh
	 * subtracts 1 but never goes below 1.
	 */
	private int pages=1;//页码
	/**
	 * Receives what == 1 with "selIndex" in its data bundle from OptionsAdapter.
	 */
	private Handler handler1;//弹出框处理
	/**
	 * Options of the popup currently open. It is rebuilt on every open, and handler1 indexes it
	 * with the chosen position.
	 */
	private List<CategoryListBean> categoryListBeans=new ArrayList<CategoryListBean>();
	private ListView listView = null;
	private PopupWindow selectPopupWindow = null;//筛选菜单弹出框
	private OptionsAdapter optionsAdapter = null;//筛选菜单适配器
	/**
	 * "1" is sort type, "2" is age and "3" is sex. It picks which options are built, which view
	 * the popup drops under and which text handler1 updates.
	 */
	private String flag = "";
	private TextView zxhfTv;
	/**
	 * Comma-terminated age id string sent to the server, built in handler1.
	 */
	private String ageId;
	private TextView zxfbTv;
	/**
	 * Empty after a filter choice, "down" on pull-down, "up" on pull-up. It is read again in the
	 * response callback.
	 */
	private String type="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		labelCategoryListBean= (LabelCategoryListBean)getIntent().getSerializableExtra("labelCategoryListBean");

		// The filter TextViews are found in this outer layout and the grid is found in circleView,
		// which becomes the scroll view's body.
		View view = getLayoutInflater().inflate(R.layout.home_scolly, null); 
		scrollView =(PullScrollView)view.findViewById(R.id.scrollview);
		 circleView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_maincircle, null);
		
		scrollView.addBodyView(circleView);
		scrollView.setOnPullListener(this);
		appMainView.addView(view, layoutParams);
		setTitleText(labelCategoryListBean.getLabelName());
		showTitleLeftButton();
		showTitleRightImg();

		jfTv = (TextView)view.findViewById(R.id.jinhuatv);
		jfTv.setOnClickListener(this);
		AppUtils.setFonts(this, jfTv);
		
		zxhfTv = (TextView)view.findViewById(R.id.zxhftv);
		zxhfTv.setOnClickListener(this);
		AppUtils.setFonts(this, zxhfTv);
		
		
		zxfbTv = (TextView)view.findViewById(R.id.zxfbtv);
		zxfbTv.setOnClickListener(this);
		AppUtils.setFonts(this, zxfbTv);
		
		//初始化gridView
		mAdapterView= (MeasuredGridView)circleView.findViewById(R.id.list);
		// A fully transparent selector hides the grid's press highlight.
		mAdapterView.setSelector(new ColorDrawable(0));
		mainPicCircleAdapter=new MainPicCircleAdapter(this);
		mAdapterView.setAdapter(mainPicCircleAdapter);
		
		// The filter texts from the layout decide the first request, since no option has been
		// chosen yet.
		getJoke();
		//设置popuwindow的listview 数据
		handler1=new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data;
				data = msg.getData();
				// A selection restarts paging, so new results replace the old list instead of
				// merging into it.
				jokeBeanContents.clear();
				pages = 1;
				type = "";
				switch (msg.what) {
				case 1:
					int selIndex = data.getInt("selIndex");
					if(flag.equals("1")){
						jfTv.setText(categoryListBeans.get(selIndex).getName());
						getJoke();
					}else if(flag.equals("2")){
						zxhfTv.setText(categoryListBeans.get(selIndex).getName());
						// Index 0 sends no age ids and the last index sends only its own id. Any
						// other index sends its own id and the next option's id. For example,
						// options with ids "3" and "4" at indexes 2 and 3 make selIndex 2 give
						// "3,4,".
						if(selIndex==0){
							ageId = "";
						}else if(selIndex == categoryListBeans.size()-1){
							ageId = categoryListBeans.get(selIndex).getId()+",";
						}else{
							ageId = categoryListBeans.get(selIndex).getId()+","+categoryListBeans.get(selIndex+1).getId()+",";
						}
						getJoke();
					}else if(flag.equals("3")){///性别
						zxfbTv.setText(categoryListBeans.get(selIndex).getName());
						getJoke();
					}
					// The popup closes after any option has been handled.
					dismiss();
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		
	}


	

	/**
	 * 获取数据
	 */
	private void getJoke(){
		GetJokeReq getJokeReq=new GetJokeReq();
		getJokeReq.setUserId(MyApplication.loginBean.getUserId());
		getJokeReq.setLabelid(labelCategoryListBean.getId());
		getJokeReq.setUpdateType(type);
		// The age labels "全部" and "年龄" send empty age ids. Any other age label sends the stored
		// ageId.
		if(zxhfTv.getText().toString().equals("全部")||zxhfTv.getText().toString().equals("年龄")){
			getJokeReq.setAgeids("");
		}else {
			getJokeReq.setAgeids(ageId);
		}
		
		//筛选性别  0为男，1为女
		if(zxfbTv.getText().toString().equals("全部")||zxfbTv.getText().toString().equals("性别")){
			getJokeReq.setSex("");
		}else{
			if(zxfbTv.getText().toString().equals("男")){
				getJokeReq.setSex("0");
			}else {
				getJokeReq.setSex("1");
			}
		}

		
		//如果是下拉刷新 ,传clientTime 是第一个数据的发送时间
		if ("down".equals(type)){
			if (jokeBeanContents.size()==0){
				getJokeReq.setClientUpdateTime("");
			}else{
				getJokeReq.setClientUpdateTime(jokeBeanContents.get(0).getReplyTime());

			}
			//将当前页数减一
			if(pages==1){
				pages=1;
			}else {
				pages--;
			}
		}
            //如果是上拉加载 传clientTime 是最后一个数据的发送时间,
		else if ("up".equals(type)){

			// Load-more references the last item's reply time and advances the page before
			// sending. For example, after the first load, page 1 is sent as page 2.
			if (jokeBeanContents.size()==0){
				getJokeReq.setClientUpdateTime("");
			}else{
				getJokeReq.setClientUpdateTime(jokeBeanContents.get(jokeBeanContents.size() - 1).getReplyTime());

			}
			pages++;
		}
		
		getJokeReq.setPage(pages);
		GetJokeReqJson getJokeReqJson=new GetJokeReqJson();
		// The action name follows the sort filter's text. Age and sex only add parameters.
		if ("精华".equals(jfTv.getText().toString())){
			getJokeReqJson.setActionName("com.hani.dgg.client.action.JokesAction$pageUpdateByLabelId");
		}else if ("最新回复".equals(jfTv.getText().toString())){
			getJokeReqJson.setActionName("com.hani.dgg.client.action.JokesAction$pageUpdateReply");
		}else if ("最新发布".equals(jfTv.getText().toString())){
			getJokeReqJson.setActionName("com.hani.dgg.client.action.SeeTypeAction$labelV1_8");
		}
		getJokeReqJson.setParameters(getJokeReq);
		getJokeAction(new Gson().toJson(getJokeReqJson));
		
	}
	private void getJokeAction(String reqString){
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if ( AppUtils.dialog.isShowing()&& AppUtils.dialog!=null) {
						AppUtils.dismiss(MainImgCircleActivity.this);
					}
					
					// The response data is parsed as a JSON array of posts.
					List<JokeBeanContent> jokeBeanContentList=new Gson().fromJson(returnObject.getData().toString(),new TypeToken<List<JokeBeanContent>>(){}.getType());
					if ("down".equals(type)){
						// Refresh results go in front of the existing items. Other results are
						// appended.
						jokeBeanContents.addAll(0,jokeBeanContentList);
					}else {
						jokeBeanContents.addAll(jokeBeanContentList);
					}
					// The adapter gets the whole accumulated list.
					mainPicCircleAdapter.setDate(jokeBeanContents);
					
					//进行判断 ，scrollview进行数据显示完成之后的调整
					if ("down".equals(type)) {
						scrollView.setheaderViewReset();
					} else if ("up".equals(type)) {
						scrollView.setfooterViewReset();
					}
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if ( AppUtils.dialog.isShowing()&& AppUtils.dialog!=null) {
						AppUtils.dismiss(MainImgCircleActivity.this);
					}
					
					// On error the list is unchanged, but the pull view is still released so the
					// gesture can be repeated.
					if ("down".equals(type)) {
						scrollView.setheaderViewReset();
					} else if ("up".equals(type)) {
						scrollView.setfooterViewReset();
					}
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if ( AppUtils.dialog.isShowing()&& AppUtils.dialog!=null) {
				AppUtils.dismiss(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.jinhuatv:
			flag = "1";
			// Every tap rebuilds the popup with fresh options before showing it.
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
			if (MyApplication.loginBean.getUserId().equals("")) {// 判断是否登陆
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("login", "2");
				this.startActivity(intent);
				return;
			} else {
				Intent intent = new Intent(this, WriteJokeActivity.class);
				intent.putExtra("labelCategoryListBean",labelCategoryListBean);
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}
	//初始化PopupWindow
	private void initPopuWindow(){
		//初始化PopupWindow
		View loginwindow = (View)getLayoutInflater().inflate(R.layout.options, null);
		listView = (ListView)loginwindow.findViewById(R.id.list);
		// The sort options get ids "1" to "3". Only their names are used later, as the text of
		// jfTv.
		if(flag.equals("1")){///精华设置
			categoryListBeans.clear();
			for (int i = 0; i < 3; i++) {
				CategoryListBean categoryListBean = new CategoryListBean();
				categoryListBean.setId(i+1+"");
				if(i==0){
					categoryListBean.setName("精华");
				}else if (i==1){
					categoryListBean.setName("最新回复");
				}else if(i==2){
					categoryListBean.setName("最新发布");
				}
				categoryListBeans.add(categoryListBean);
			}
		}else if(flag.equals("2")){///年龄设置
			categoryListBeans.clear();
			// The age options come from the shared Constants list, and handler1 reads their ids
			// when building ageId.
			categoryListBeans.addAll(Constants.categoryListBeans);
		}else if(flag.equals("3")){////性别设置
			categoryListBeans.clear();
			for (int i = 0; i < 3; i++) {
				CategoryListBean categoryListBean = new CategoryListBean();
				categoryListBean.setId(i+1+"");
				if(i==0){
					categoryListBean.setName("全部");
				}else if (i==1){
					categoryListBean.setName("男");
				}else if(i==2){
					categoryListBean.setName("女");
				}
				categoryListBeans.add(categoryListBean);
			}
		}
		// Passing handler1 lets a tap on an option reach handleMessage with its index.
		optionsAdapter = new OptionsAdapter(this,handler1,categoryListBeans);
		listView.setAdapter(optionsAdapter);
		// All three popups take the sort filter's width. The popup is focusable, and a background
		// is set together with outside touch so that tapping outside closes it.
		selectPopupWindow = new PopupWindow(loginwindow,  jfTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	/**
	 * 从下方弹出Popupwindow
	 */
	
	public void popupWindwShowing(){
		if(flag.equals("1")){
			// The popup drops under the filter that opened it, raised by 3 pixels.
			selectPopupWindow.showAsDropDown(jfTv, 0, -3);
		}else if(flag.equals("2")){
			selectPopupWindow.showAsDropDown(zxhfTv, 0, -3);
		}else if(flag.equals("3")){
			selectPopupWindow.showAsDropDown(zxfbTv, 0, -3);
		}
	}

	

	/**
	 * Called from handler1, which only receives messages from an open popup, so selectPopupWindow
	 * has already been built.
	 */
	public void dismiss(){
		selectPopupWindow.dismiss();
	}
	
	@Override
	public void refresh() {
		// Called by PullScrollView on pull-down.
		type = "down";
		getJoke();
	}
	//上拉加载
	@Override
	public void loadMore() {
		// Called by PullScrollView on pull-up.
		type = "up";
		getJoke();
	}
	
}
