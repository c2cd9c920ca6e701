/*
 * Builds the home screen's column bar and paged content: channel records read from the local
 * navigation database become one text tab each in a horizontal strip and one child fragment each
 * in a ViewPager. The first channel uses HomeFirstFragment and the rest use HomeotherFragment. Tab
 * taps and page swipes are kept in step through columnSelectIndex and selectTab, which centres the
 * chosen tab and marks only it as selected. The title bar's right button starts a code scan whose
 * result is posted to the server, and the reply decides whether a product detail screen, a browser
 * view or a toast follows.
 */
package com.ixlaren.abb.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.MyMessageListActivity;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragment;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.common.view.ColumnHorizontalScrollView;
import com.ixlaren.abb.db.IndexNavDb;
import com.ixlaren.abb.db.MessageDb;
import com.ixlaren.abb.home.activity.NewPeopleGuideActivity;
import com.ixlaren.abb.home.adapter.HomeFragmentPagerAdapter;
import com.ixlaren.abb.home.bean.CodeBean;
import com.ixlaren.abb.home.bean.req.BannerHomeReq;
import com.ixlaren.abb.home.bean.req.BannerHomeReqJson;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.IndexNavBean;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.zxing.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/***
 * 切换滑动标签页面
 * 
 * 
 */
public class HomePagerSidingFragment extends BaseFragment {
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/**
	 * Holds one TextView per channel; a child's index equals its channel's position in
	 * userChannelList and its page index, because tabs are added in list order and the click
	 * handler uses the child index as the page.
	 */
	private LinearLayout mRadioGroup_content;
	private LinearLayout ll_more_columns;
	private RelativeLayout rl_column;
	private ViewPager mViewPager;
	public ImageView shade_left;
	public ImageView shade_right;
	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	/** Item宽度 */
	private int mItemWidth = 0;
	/**
	 * Read by initTabColumn when tabs are rebuilt and updated by selectTab on each page change, so
	 * a rebuild keeps the last selection.
	 */
	private int columnSelectIndex = 0; // 当前选中的栏目
	/**
	 * Replaced wholesale by initColumnData; both the tab strip and the fragment list are built
	 * from it, so their sizes match.
	 */
	private List<IndexNavBean> userChannelList = new ArrayList<IndexNavBean>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Day-level format used to build the once-per-day key for the new-user guide.
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);

	@Override
	public void initView() {
		// 导入布局
		View appView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_homepagersiding, null);

		showTitleImgIcon();
		setTitleRightButton(R.drawable.sm_icon);
		appTopView.findViewById(R.id.top_right_btn_imgs).setContentDescription("扫一扫");
		appMainView.addView(appView, layoutParams);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) appView
				.findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) appView
				.findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) appView
				.findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) appView.findViewById(R.id.rl_column);
		mViewPager = (ViewPager) appView.findViewById(R.id.mViewPager);
		shade_left = (ImageView) appView.findViewById(R.id.shade_left);
		shade_right = (ImageView) appView.findViewById(R.id.shade_right);
		mScreenWidth = AppUtils.getWindowsWidth(getActivity());
		// For example, a screen 1080 px wide gives 180 px per tab, before the 5 px side margins
		// added per tab.
		mItemWidth = mScreenWidth / 6;// 一个Item宽度为屏幕的1/6
		// Must run after the widths above are set, since initTabColumn sizes each tab with
		// mItemWidth.
		setChangelView();
		super.initView();
	}
	
	/***
	 * 新手引导
	 */
	private void setNewPeopleGuide(){
		// The guide is considered only when the user id is empty or null, or the task flag is "0".
		if("".equals(MyApplication.loginBean.getUserId())||MyApplication.loginBean.getUserId() == null||"0".equals(MyApplication.loginBean.getTask_flag())){
			// The key joins today's date with the user id, so it differs per day and per user.
			String dateStempUserId = sf.format(new Date())+MyApplication.loginBean.getUserId();
			// Showing the guide and then saving the key limits it to once per day for each key.
			if(!dateStempUserId.equals(SharedPreferencesUtils.getTaskDate(getActivity()))){
				Intent intent = new Intent(getActivity(), NewPeopleGuideActivity.class);
				startActivity(intent);
				SharedPreferencesUtils.saveTaskDate(getActivity(), dateStempUserId);
			}
		}
	}

	/** 当栏目项发生变化时候调用 */
	private void setChangelView() {
		// Data is loaded first, then tabs and fragments are built from the same list, so this
		// order must hold.
		initColumnData();
		initTabColumn();
		initFragment();
	}

	/** 获取Column栏目 数据 */
	private void initColumnData() {
		userChannelList = IndexNavDb.getInstance(getActivity()).queryDataAll();// 获得所有
	}

	/** 初始化Column栏目项 */
	private void initTabColumn() {
		// Clears old tabs so a rebuild does not append duplicates.
		mRadioGroup_content.removeAllViews();
		int count = userChannelList.size();
		// The scroll view receives the tab strip, both edge shades and the column areas before any
		// tabs are added.
		mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, ll_more_columns,
				rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(getActivity());
			columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setSingleLine();
			columnTextView.setTextSize(16);
			AppUtils.setFonts(columnTextView);
			// The view id is the tab index, so ids run from 0 to count-1.
			columnTextView.setId(i);
			columnTextView.setText(userChannelList.get(i).getSellingName());
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			// Restores selection of the remembered column after a rebuild.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Walks all tabs: the tapped one moves the pager to its own child index and is
					// selected, every other tab is deselected; when the page changes,
					// onPageSelected then runs selectTab.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							mViewPager.setCurrentItem(i);
							localView.setSelected(true);
						}
					}
				}
			});
			// Inserted at index i so child order matches list order and page order.
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// An empty user id means nobody is logged in, so the login screen opens with the extra
		// login set to 2 instead of the message list.
		case R.id.top_left_relative:// 消息
			if(MyApplication.loginBean.getUserId().equals("")){
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),MyMessageListActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.top_right_btn_imgs:
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			// Request code 0 is matched in onActivityResult to pick up the scanned code.
			startActivityForResult(intent, 0);
			break;
		}
	}

	/** 选择的Column里面的Tab */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			// The scroll target centres the tab: its left edge plus half its width minus half the
			// screen, e.g. left 540, width 180 and screen 1080 give 540 + 90 - 540 = 90.
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			// Only the tab at tab_postion ends up selected.
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/** 初始化Fragment */
	private void initFragment() {
		// Cleared so a rebuild does not keep pages from the previous channel list.
		fragments.clear();// 清空
		int count = userChannelList.size();
		for (int i = 0; i < count; i++) {
			// Each page receives its channel name under text and its id under id;
			// HomeotherFragment sends that id as its request type.
			Bundle data = new Bundle();
			data.putString("text", userChannelList.get(i).getSellingName());
			data.putString("id",userChannelList.get(i).getSellingId());
			// Position 0 gets HomeFirstFragment; every later position gets HomeotherFragment.
			if (i == 0) {
				HomeFirstFragment homeFirstFragment = new HomeFirstFragment();
				homeFirstFragment.setArguments(data);
				fragments.add(homeFirstFragment);
			}else{
				HomeotherFragment homeotherFragment = new HomeotherFragment();
				homeotherFragment.setArguments(data);
				fragments.add(homeotherFragment);
			}
			
		}
		HomeFragmentPagerAdapter mAdapetr = new HomeFragmentPagerAdapter(
				getFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapetr);
		// Swipes reach selectTab through this listener, keeping the tab strip in step with the
		// pager.
		mViewPager.setOnPageChangeListener(pageListener);
		// The guide check runs at the end of each fragment rebuild.
		setNewPeopleGuide();
	}

	/** ViewPager切换监听方法 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged( int position) {
		}

		@Override
		public void onPageScrolled(int position, float arg1,int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			// Centres and highlights the tab for the newly shown page.
			selectTab(position);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Passes "1" to the title indicator when the query returns no records and "0" otherwise.
		List<?> messageBeans = MessageDb.getInstance(getActivity()).queryMessageIsReadAll();
		if(messageBeans.size()==0){
			showTitleRightImgXx("1");
		}else{
			showTitleRightImgXx("0");
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scan request (code 0) with result code 1 is handled; it carries the scanned
		// text under the Code extra.
		if(requestCode == 0&&resultCode == 1){
			String message = data.getStringExtra("Code");
			getCode(message);
		}
	}
	
	/**
	 * Wraps the scanned text and user id in a request naming the server's scan action, then posts
	 * it as JSON; the raw text is passed along for the web case.
	 */
	private void getCode(String message){
		BannerHomeReq bannerHomeReq = new BannerHomeReq();
		bannerHomeReq.setMessage(message);
		bannerHomeReq.setUserId(MyApplication.loginBean.getUserId());
		BannerHomeReqJson bannerHomeReqJson = new BannerHomeReqJson();
		bannerHomeReqJson.setActionName("com.hani.dgg.client.action.ItemAction$ScanCode");
		bannerHomeReqJson.setParameters(bannerHomeReq);
		getCodeAction(new Gson().toJson(bannerHomeReqJson), message);
	}

	private void getCodeAction(String reqString,final String message) {
		// The loading dialog is shown before the post, and each outcome below dismisses it.
		AppUtils.showDialog(getActivity());
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							
							// The reply's flag picks the next step: shop opens the product detail
							// for the returned item id, web opens the scanned text itself as a
							// URI, other shows a non-standard barcode toast; any other flag does
							// nothing.
							CodeBean codeBean = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<CodeBean>() {}.getType());
							if("shop".equals(codeBean.getFlag())){
								Intent intent = new Intent(getActivity(),ShoppingDetailActivity.class);
								ShoppingBean shoppingBean = new ShoppingBean();
								shoppingBean.setGoodsId(codeBean.getItemid());
								intent.putExtra("shoppingBean", shoppingBean);
								startActivity(intent);
							}else if("web".equals(codeBean.getFlag())){
								Uri uri = Uri.parse(message);   
								Intent it = new Intent(Intent.ACTION_VIEW, uri);  
								startActivity(it);  
							}else if("other".equals(codeBean.getFlag())){
								showToast("发现非标准商品条码");
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							// Any server error gets the same non-standard barcode toast.
							showToast("发现非标准商品条码");
						}
					});
		} catch (AppException e) {
			// If the post throws, the dialog is dismissed and no message is shown.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(getActivity());
			}
		}
	}
	
	
}
