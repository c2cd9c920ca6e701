/*
 * Home screen fragment that shows a rotating banner, five image tiles, a shortcut grid and two
 * server-fed product lists inside a pull-to-refresh scroll view. initView builds the views and,
 * when visible, sends two Gson-serialized requests through ServerAdaptor: one for the banner and
 * tiles (stored in homeDataBean), one for a paged recommendation list. The banner auto-advances
 * through mHandler message 0, which reschedules itself every three seconds only while
 * MyApplication's isRun is true and isDown is false; onPause stops it and onResume restarts it.
 * Pulling down reloads page 1 and pulling up appends the next page, with the shared pages counter
 * deciding whether a response replaces or extends the lists.
 */
package com.ixlaren.abb.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.CircleDetailActivityActivity;
import com.ixlaren.abb.circle.activity.MyMessageListActivity;
import com.ixlaren.abb.circle.bean.req.GetJokeReq;
import com.ixlaren.abb.circle.bean.req.GetJokeReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragment;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.home.activity.HomeActivityActivity;
import com.ixlaren.abb.home.activity.HomeCategoryActivity;
import com.ixlaren.abb.home.activity.SpecialPerformanceActivity;
import com.ixlaren.abb.home.adapter.HomeShoppingAdapter;
import com.ixlaren.abb.home.adapter.ViewPagerAdapter;
import com.ixlaren.abb.home.adapter.YdGridHomeViewAdapter;
import com.ixlaren.abb.home.bean.ActivityHomeBean;
import com.ixlaren.abb.home.bean.ActivityHomeListBean;
import com.ixlaren.abb.home.bean.HomeDataBean;
import com.ixlaren.abb.home.bean.req.BannerHomeReq;
import com.ixlaren.abb.home.bean.req.BannerHomeReqJson;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;
import com.ixlaren.abb.shopping.activity.OnlineBrandActivity;
import com.ixlaren.abb.shopping.activity.ShoppingDetailPictureActivity;
import com.ixlaren.abb.shopping.activity.ShoppingSecondActiviy;
import com.ixlaren.abb.shopping.bean.ShoppingDetailPictureBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingDetailBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingDetailBeanReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener2 so the scroll view's pull-down and pull-up gestures call
 * onPullDownToRefresh and onPullUpToRefresh below.
 */
public class HomeFirstFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>{
	private View appView;
	private ViewPager homeTopVp;
	private LinearLayout linearLayoutDots;
	/**
	 * measuredListView shows activityHomeBeans, which grows page by page. LastMeasuredList shows
	 * activityHomeBeansLast, built from each response's front list.
	 */
	private MeasuredListView measuredListView,LastMeasuredList;
	private PullToRefreshScrollView scrollView;
	private MeasuredGridView typeGridView;
	/**
	 * Five tiles that setImageView fills from homeDataBean's value list, indices 0 to 4 in order;
	 * their clicks go through onClick.
	 */
	private ImageView ImgA,ImgB,ImgC,ImgD,ImgE;

	private HomeShoppingAdapter homeShoppingAdapter,homeShoppingAdapter2;
	private ViewPagerAdapter viewPagerAdapter;

	private YdGridHomeViewAdapter ydGridViewAdapter;
	private List<LabelCategoryListBean> labelCategoryListBeanList = new ArrayList<LabelCategoryListBean>();
	/**
	 * Gathers the value list of every loaded page; cleared only when a page-1 response arrives.
	 */
	private List<ActivityHomeBean> activityHomeBeans = new ArrayList<ActivityHomeBean>();
	/**
	 * Gathers each page's front list; whether nextRel is shown depends on whether this is empty.
	 */
	private List<ActivityHomeBean> activityHomeBeansLast = new ArrayList<ActivityHomeBean>();
	/**
	 * One dot per banner page, at the same index as imageViewsCricle, because onPageSelected walks
	 * both lists with one index.
	 */
	private List<ImageView> imageViewDot;
	/**
	 * Banner pages; stays null until the first setBanner call, and its size is the modulus for the
	 * carousel's wrap-around.
	 */
	public List<ImageView> imageViewsCricle;//bannerList
	/**
	 * Replaced as a whole by each successful home-data response; onClick and enterActivity read
	 * its value list.
	 */
	private HomeDataBean homeDataBean = new HomeDataBean();
	/**
	 * Used only to post refresh work with zero delay, so the request runs on a later pass of the
	 * main loop and not inside the gesture callback.
	 */
	private Handler handler = new Handler();
	private int sleepTime = 3 * 1000;//轮次时间间隔
	/**
	 * Counts onResume calls, so the first resume does not start the carousel and every later one
	 * does.
	 */
	private int count = 0;
	private RelativeLayout nextRel;
	/**
	 * 1-based page sent with the list request; set to 1 on pull-down, raised on pull-up, lowered
	 * again when a later page fails.
	 */
	private int pages = 1;
	private String reCommend = "0";
	private TextView text1,text2;
	/**
	 * Message 0 moves the banner one page on and queues the next tick; message 1 only queues a
	 * tick without moving.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// With no banners it returns without queuing, so the loop stops until something
				// sends message 0 again.
				if (imageViewsCricle == null || imageViewsCricle.size() == 0) {
					return;
				} else {
					// 封面轮播
					homeTopVp.setCurrentItem((homeTopVp
							.getCurrentItem() + 1) % imageViewsCricle.size(), true);
					// Clearing either flag ends the loop after this tick, because no further
					// message is queued.
					if(MyApplication.getInstance().isRun && !MyApplication.getInstance().isDown){//是否get下来，是否点击banner
						sendEmptyMessageDelayed(0, sleepTime);
					}
				}
				break;
			case 1:
				if(MyApplication.getInstance().isRun && !MyApplication.getInstance().isDown){//是否get下来，是否点击banner
					sendEmptyMessageDelayed(0, sleepTime);
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Builds the home layout, then fills the grid from initData and sends the network requests
	 * only if the fragment is visible.
	 */
	@Override
	public void initView() {
		appView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_home, null);
		appMainView.addView(appView, layoutParams);
		homeTopVp = (ViewPager) appView.findViewById(R.id.homeTop_vp);
		linearLayoutDots = (LinearLayout) appView.findViewById(R.id.layout_dot_cycle);
		typeGridView = (MeasuredGridView)appView.findViewById(R.id.typeMeasureGridView);
		// The column count matches the number of entries initData adds: a voucher flag of "0"
		// gives three columns and three entries, anything else four and four.
		if("0".equals(MyApplication.loginBean.getVoucher_flag())){
			typeGridView.setNumColumns(3);
		}else {
			typeGridView.setNumColumns(4);
		}
		ydGridViewAdapter = new YdGridHomeViewAdapter(getActivity());
		typeGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		typeGridView.setAdapter(ydGridViewAdapter);
		ImgA = (ImageView)appView.findViewById(R.id.ImgA);
		ImgB = (ImageView)appView.findViewById(R.id.ImgB);
		ImgC = (ImageView)appView.findViewById(R.id.ImgC);
		ImgD = (ImageView)appView.findViewById(R.id.ImgD);
		ImgE = (ImageView)appView.findViewById(R.id.ImgE);
		ImgA.setOnClickListener(this);
		ImgB.setOnClickListener(this);
		ImgC.setOnClickListener(this);
		ImgD.setOnClickListener(this);
		ImgE.setOnClickListener(this);
		
		text1 = (TextView)appView.findViewById(R.id.text1);
		text2 = (TextView)appView.findViewById(R.id.text2);
		AppUtils.setFonts(getActivity(), text1);
		AppUtils.setFonts(getActivity(), text2);
		scrollView = (PullToRefreshScrollView)appView.findViewById(R.id.scrollview);
		nextRel = (RelativeLayout)appView.findViewById(R.id.nextRel);
		measuredListView = (MeasuredListView)appView.findViewById(R.id.homeMeasuredList);
		LastMeasuredList = (MeasuredListView)appView.findViewById(R.id.LastMeasuredList);
		homeShoppingAdapter = new HomeShoppingAdapter(getActivity());
		homeShoppingAdapter2 = new HomeShoppingAdapter(getActivity());
		measuredListView.setAdapter(homeShoppingAdapter);
		LastMeasuredList.setAdapter(homeShoppingAdapter2);
		// Pauses image loading during a fling but not during a normal scroll.
		measuredListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(), false, true));
		viewPagerAdapter = new ViewPagerAdapter();
		homeTopVp.setAdapter(viewPagerAdapter);
		scrollView.setOnRefreshListener(this);
		// Lets the user keep scrolling while a refresh is running, and turns off the library's
		// overscroll pull effect.
		scrollView.setScrollingWhileRefreshingEnabled(true);
		scrollView.setPullToRefreshOverScrollEnabled(false);
		// Must run after ydGridViewAdapter is created, since initData hands its list to that
		// adapter.
		initData();
		if(isVisible){
			getHomeData();
			getList();
		}
		super.initView();
	}

	/**
	 * Rebuilds the shortcut grid from fixed labels and icons; clearing first keeps repeated calls
	 * from adding duplicates.
	 */
	private void initData(){
		labelCategoryListBeanList.clear();
		LabelCategoryListBean labelCategoryListBean = new LabelCategoryListBean("签到", R.drawable.task_icon);
		LabelCategoryListBean labelCategoryListBean1 = new LabelCategoryListBean("邀请", R.drawable.invite_icon);
		LabelCategoryListBean labelCategoryListBean2 = new LabelCategoryListBean("买手推荐", R.drawable.buyer_icon);
		LabelCategoryListBean labelCategoryListBean3 = new LabelCategoryListBean("优惠券", R.drawable.coupons_icon);
		labelCategoryListBeanList.add(labelCategoryListBean);
		labelCategoryListBeanList.add(labelCategoryListBean1);
		labelCategoryListBeanList.add(labelCategoryListBean2);
		if (!"0".equals(MyApplication.loginBean.getVoucher_flag())) {// 无券时三列，不显示优惠券
			labelCategoryListBeanList.add(labelCategoryListBean3);
		}
		ydGridViewAdapter.setDataChanged(labelCategoryListBeanList);
	}
	/**
	 * Clearing isRun makes any tick that still runs stop rescheduling, and removing queued
	 * messages drops the tick already waiting.
	 */
	@Override
	public void onPause() {
		super.onPause();		
		MyApplication.getInstance().isRun = false;
		mHandler.removeCallbacksAndMessages(null);
	}



	/**
	 * Restarts the carousel one interval after every resume except the first.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (count != 0) {
			MyApplication.getInstance().isRun = true;
			mHandler.sendEmptyMessageDelayed(0, sleepTime);
		}
		count++;
	}
	/**
	 * ImgA opens HomeCategoryActivity with the first value-list entry; ImgB to ImgE pass 1-based
	 * positions 2 to 5 to enterActivity. Each tile does nothing while the list is too short. The
	 * brand and mailbox ids cover buttons registered elsewhere; an empty userId is treated as
	 * logged out and sends the user to LoginActivity with "login" set to "2".
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ImgA:
			if(homeDataBean.getValueList().size() >= 1){
				Intent intent = new Intent(getActivity(),HomeCategoryActivity.class);
				intent.putExtra("activityHomeBean", (Serializable)homeDataBean.getValueList().get(0));
				startActivity(intent);
			}
			break;
		case R.id.ImgB:
			enterActivity(2);
			break;
		case R.id.ImgC:
			enterActivity(3);
			break;
		case R.id.ImgD:
			enterActivity(4);
			break;
		case R.id.ImgE:
			enterActivity(5);
			break;
		case R.id.top_right_btn_imgs: //品牌
			Intent intent = new Intent(getActivity(),OnlineBrandActivity.class);
			startActivity(intent);
			break;
		case R.id.top_left_relative: // 邮箱
			if( MyApplication.loginBean.getUserId().equals("") ){//未登录
				Intent intent2 = new Intent(getActivity(), LoginActivity.class);
				intent2.putExtra("login", "2");
				startActivity(intent2);
			}else {//已登录
				Intent mails = new Intent(getActivity(), MyMessageListActivity.class);
				startActivity(mails);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * position is 1-based and must not exceed the list size, e.g. position 3 needs at least three
	 * entries and reads index 2. An entry with both a suggest label and label name opens
	 * HomeActivityActivity with the whole bean; otherwise ShoppingSecondActiviy gets its suggest
	 * type id and name.
	 */
	private void enterActivity(int position){
		if(homeDataBean.getValueList().size() >= position){
			if(!"".equals(homeDataBean.getValueList().get(position - 1).getSuggestLabel()) && 
					!"".equals(homeDataBean.getValueList().get(position - 1).getSuggestLabelName())){
				Intent intent = new Intent(getActivity(),HomeActivityActivity.class);
				intent.putExtra("activityHomeBean", (Serializable)homeDataBean.getValueList().get(position-1));
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),ShoppingSecondActiviy.class);
				intent.putExtra("id", homeDataBean.getValueList().get(position-1).getSuggestType());
				intent.putExtra("name", homeDataBean.getValueList().get(position-1).getSuggestTypename());
				startActivity(intent);
			}
		}	
	}

	/**
	 * Wraps the current page and recommend flag in a request under the list action name, then
	 * serializes the whole request with Gson.
	 */
	private void getList() {
		GetJokeReq getJokeReq = new GetJokeReq();
		getJokeReq.setPage(pages);
		getJokeReq.setReCommend(reCommend);
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.hani.dgg.client.action.IndexActivityAction$getRecommendList");
		getJokeReqJson.setParameters(getJokeReq);
		Gson gson = new Gson();
		getListAction(gson.toJson(getJokeReqJson));
	}
	/**
	 * Shows the blocking dialog only for page 1; later pages rely on the pull-up indicator
	 * instead.
	 */
	private void getListAction(final String reqString) {
		if (pages == 1) {
			AppUtils.showDialog(getActivity());
		}
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					// Closes the dialog before parsing so it does not stay open if this is a later
					// page where none was shown.
					if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
						AppUtils.dismiss(getActivity());
					}	
					ActivityHomeListBean activityHomeListBean = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<ActivityHomeListBean>(){}.getType());
					// Page 1 replaces both lists. Pull-up is enabled only if the first page holds
					// at least 10 items, e.g. 10 gives BOTH and 7 gives pull-down only; later
					// pages never change the mode.
					if (pages == 1) {
						activityHomeBeans.clear();
						activityHomeBeansLast.clear();
						scrollView.setMode(activityHomeListBean.getValueList().size() >= 10 ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
					}
					// Appends, so on page 2 or later the adapters get the old items plus the new
					// ones.
					activityHomeBeans.addAll(activityHomeListBean.getValueList());
					activityHomeBeansLast.addAll(activityHomeListBean.getFrontList());
					// Both adapters get the same server time from this response along with their
					// full lists.
					homeShoppingAdapter.setDate(activityHomeBeans,activityHomeListBean.getSystemTime());
					homeShoppingAdapter2.setDate(activityHomeBeansLast,activityHomeListBean.getSystemTime());
					// Hides the second section when no front-list items have arrived yet.
					if(activityHomeBeansLast.size() == 0){
						nextRel.setVisibility(View.GONE);
					}else {
						nextRel.setVisibility(View.VISIBLE);
					}
					// Ends the refresh indicator for both pull directions.
					scrollView.onRefreshComplete();
				}
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
						AppUtils.dismiss(getActivity());
					}
					// Rolls back the page number so the next pull-up asks for the failed page
					// again; e.g. a failed page 3 sets pages to 2, and the next pull-up requests
					// 3.
					if (pages > 1) {
						pages = pages - 1;
					}
					scrollView.onRefreshComplete();
				}			
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
				AppUtils.dismiss(getActivity());
			}
		}
	}

	/**
	 * Sends an empty request object under the home action name; the response feeds both the banner
	 * and the tiles.
	 */
	private void getHomeData(){
		BannerHomeReq bannerHomeReq = new BannerHomeReq();
		BannerHomeReqJson bannerHomeReqJson = new BannerHomeReqJson();
		bannerHomeReqJson.setActionName("com.hani.dgg.client.action.IndexActivityAction$getActivityList");
		bannerHomeReqJson.setParameters(bannerHomeReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(bannerHomeReqJson);
		getHomeDataAction(reqString);
	}
	/**
	 * On success the parsed bean replaces homeDataBean, its brand list becomes the banner and its
	 * value list the tiles; on error the earlier data stays in place.
	 */
	private void getHomeDataAction(String reqString){
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					homeDataBean = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<HomeDataBean>(){}.getType());
					setBanner(homeDataBean.getBrandList());
					setImageView(homeDataBean.getValueList());
				}
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
				AppUtils.dismiss(getActivity());
			}
		}
	}

	/**
	 * Fills the five tiles in order from the list; a tile with no matching entry is given an empty
	 * URI with the same placeholder options, and entries past the fifth are ignored.
	 */
	private void setImageView(List<ActivityHomeBean> bannerHomes){
		if(bannerHomes.size() > 0){
			ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bannerHomes.get(0).getPic()), ImgA, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}else {
			ImageLoaderUtils.getImageLoader().displayImage("", ImgA, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}
		if(bannerHomes.size() > 1){
			ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bannerHomes.get(1).getPic()), ImgB, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}else {
			ImageLoaderUtils.getImageLoader().displayImage("", ImgB, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}
		if(bannerHomes.size() > 2){
			ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bannerHomes.get(2).getPic()), ImgC, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}else {
			ImageLoaderUtils.getImageLoader().displayImage("", ImgC, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}
		if(bannerHomes.size() > 3){
			ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bannerHomes.get(3).getPic()), ImgD, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}else {
			ImageLoaderUtils.getImageLoader().displayImage("", ImgD, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}
		if(bannerHomes.size() > 4){
			ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bannerHomes.get(4).getPic()), ImgE, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}else {
			ImageLoaderUtils.getImageLoader().displayImage("", ImgE, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}
	}
	//设置banner
	private void setBanner(final List<ActivityHomeBean> bannerHomes) {
		// Builds one full-size image page per banner bean. Index and bean are copied into final
		// locals so each click listener keeps its own. The last banner always fetches the refund
		// images; the others open the circle detail when the circle message id is non-empty,
		// otherwise SpecialPerformanceActivity with type "3".
		imageViewsCricle = new ArrayList<ImageView>();
		for (int i = 0; i < bannerHomes.size(); i++) {
			final ActivityHomeBean activityHomeBean = bannerHomes.get(i);
			final int postion = i; 
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsCricle.add(iv);
			ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bannerHomes.get(i).getPic()), iv, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(postion == bannerHomes.size() -1 ){
						getImageViewList();
					}else if(!"".equals(activityHomeBean.getCircleMessage().getId()) && activityHomeBean.getCircleMessage().getId() != null){//圈子
						Intent intent = new Intent(getActivity(),CircleDetailActivityActivity.class);
						intent.putExtra("jokesid", activityHomeBean.getCircleMessage().getId());
						intent.putExtra("jokes", activityHomeBean.getCircleMessage());
						startActivity(intent);
					}else {//购物
						Intent intent = new Intent(getActivity(),SpecialPerformanceActivity.class);
						intent.putExtra("activityHomeBean", activityHomeBean);
						intent.putExtra("type", "3");
						startActivity(intent);
					} 
				}
			});	
		}

		// One dot per banner page, given ids 1000 upwards, e.g. three banners give 1000, 1001 and
		// 1002.
		imageViewDot = new ArrayList<ImageView>();
		//底部小圆圈
		for (int i = 0; i < imageViewsCricle.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setBackgroundResource(R.drawable.corner_banner_n);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageView.setId(i + 1000);
			imageViewDot.add(imageView);
			linearLayoutDots.addView(imageView, layoutParams);
		}
		// The adapter gets the pages only after both lists are built, so dots and pages line up.
		viewPagerAdapter.setData(imageViewsCricle);
		// Highlights the first dot and adds the page listener only when there is at least one
		// banner.
		if (imageViewDot.size() > 0) {
			imageViewDot.get(0)
			.setBackgroundResource(R.drawable.corner_banner_p);
			homeTopVp
			.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					// Every page change, swiped or automatic, clears the queued tick and schedules
					// a fresh one, so a manual swipe delays the next advance by the full interval.
					mHandler.removeCallbacksAndMessages(null);
					mHandler.sendEmptyMessageDelayed(0, sleepTime);// 翻页后时间响应
					// Highlights the dot at the selected index and resets the rest.
					for (int i = 0; i < imageViewsCricle.size(); i++) {
						if (i == arg0) {
							imageViewDot
							.get(i)
							.setBackgroundResource(
									R.drawable.corner_banner_p);
						} else {
							imageViewDot
							.get(i)
							.setBackgroundResource(
									R.drawable.corner_banner_n);
						}
					}
				}
				@Override
				public void onPageScrolled(int arg0, float arg1,
						int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}

	/**
	 * Sends an empty request under the refund-images action; the result is shown in a picture
	 * screen.
	 */
	private void getImageViewList(){
		ShoppingDetailBeanReq shoppingDetailBeanReq = new ShoppingDetailBeanReq();
		ShoppingDetailBeanReqJson shoppingDetailBeanReqJson = new ShoppingDetailBeanReqJson();
		shoppingDetailBeanReqJson.setActionName("com.hani.dgg.client.action.ItemAction$getRefundImages");
		shoppingDetailBeanReqJson.setParameters(shoppingDetailBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingDetailBeanReqJson);
		getImageViewListAction(reqString);	
	}
	/**
	 * On success the parsed picture list goes to ShoppingDetailPictureActivity; the slide-up
	 * animation is set after startActivity so it applies to that transition.
	 */
	private void getImageViewListAction(String reqString){
		AppUtils.showDialog(getActivity());
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
						AppUtils.dismiss(getActivity());
					}
					ShoppingDetailPictureBean shoppingDetailPictureBean = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<ShoppingDetailPictureBean>(){}.getType());
					Intent intent = new Intent(getActivity(),ShoppingDetailPictureActivity.class);
					intent.putExtra("pic",shoppingDetailPictureBean.getList());
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_bottom_inmine, R.anim.push_bottom_outmine);
				}
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
						AppUtils.dismiss(getActivity());
					}
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Resets to page 1 so the next success clears both lists before adding.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pages = 1;
				getList();
			}
		}, 0);
	}
	/**
	 * Asks for the next page, whose items the success path appends.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pages = pages + 1;
				getList();
			}
		}, 0);
	}
}
