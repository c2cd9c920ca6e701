/*
 * Builds the home screen: a pull-to-refresh scroll view wrapping a banner carousel, a grid of
 * three local shortcut tiles, four recommendation images and two paged lists. On creation it wires
 * the views and fills the grid locally, then posts two JSON action requests through ServerAdaptor.
 * One request returns banners and tile data, which are kept in homeDataBean and later read by
 * click handling. The other returns pages appended to the two list adapters. The carousel advances
 * through mHandler messages every sleepTime ms and is stopped in onPause, and leaving the screen
 * takes two back presses within three seconds.
 */
package com.ixlaren.abb.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.CircleDetailActivityActivity;
import com.ixlaren.abb.circle.bean.req.GetJokeReq;
import com.ixlaren.abb.circle.bean.req.GetJokeReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.home.adapter.HomeShoppingAdapter;
import com.ixlaren.abb.home.adapter.ViewPagerAdapter;
import com.ixlaren.abb.home.adapter.YdGridHomeViewAdapter;
import com.ixlaren.abb.home.bean.ActivityHomeBean;
import com.ixlaren.abb.home.bean.ActivityHomeListBean;
import com.ixlaren.abb.home.bean.HomeDataBean;
import com.ixlaren.abb.home.bean.req.BannerHomeReq;
import com.ixlaren.abb.home.bean.req.BannerHomeReqJson;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.shopping.activity.OnlineBrandActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself with the PullScrollView, so pull-down calls refresh and pull-up calls loadMore;
 * the four tiles use this activity as their click listener through the inherited onClick.
 */
public class HomeActivity extends BaseActivity implements PullScrollView.OnPullListener {

	private ViewPager homeTopVp;

	// 指示灯动态添加
	private LinearLayout linearLayoutDots;
	private MeasuredGridView typeGridView;
	private YdGridHomeViewAdapter ydGridViewAdapter;
	private MeasuredListView measuredListView;
	/**
	 * Bottom list bound to homeShoppingAdapter2 and fed from each response's frontList; its
	 * section nextRel is hidden while that accumulated list is empty.
	 */
	private MeasuredListView LastMeasuredList;
	private HomeShoppingAdapter homeShoppingAdapter;
	private HomeShoppingAdapter homeShoppingAdapter2;
	private View appView;
	private ViewPagerAdapter viewPagerAdapter;
	private PullScrollView scrollView;// 滚动布局
	private TextView text1, text2;
	private ImageView ImgA,ImgB,ImgC,ImgD;//首页推荐
	private RelativeLayout nextRel;//加载更多布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化界面控件
	 * 
	 */
	public void initView() {
		// The outer layout holds only the PullScrollView; activity_home is inflated separately and
		// added as its body, so the whole page scrolls and pulls as one unit.
		View view = getLayoutInflater().inflate(
				R.layout.activity_home_scolly, null);
		scrollView = (PullScrollView) view.findViewById(R.id.scrollview);
		appView = LayoutInflater.from(this).inflate(R.layout.activity_home,
				null);
		scrollView.addBodyView(appView);
		// appMainView and layoutParams are inherited from BaseActivity; the page is placed inside
		// that container rather than set as the content view.
		appMainView.addView(view, layoutParams);
		scrollView.setOnPullListener(this);
		showTitleImgIcon();
		homeTopVp = (ViewPager) appView.findViewById(R.id.homeTop_vp);
		linearLayoutDots = (LinearLayout) appView
				.findViewById(R.id.layout_dot_cycle);
		typeGridView = (MeasuredGridView) appView
				.findViewById(R.id.typeMeasureGridView);
		ydGridViewAdapter = new YdGridHomeViewAdapter(HomeActivity.this);
		typeGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		typeGridView.setAdapter(ydGridViewAdapter);
		ImgA=(ImageView) appView.findViewById(R.id.ImgA);
		ImgB=(ImageView) appView.findViewById(R.id.ImgB);
		ImgC=(ImageView) appView.findViewById(R.id.ImgC);
		ImgD=(ImageView) appView.findViewById(R.id.ImgD);
		ImgA.setOnClickListener(this);
		ImgB.setOnClickListener(this);
		ImgC.setOnClickListener(this);
		ImgD.setOnClickListener(this);
		
		// Unlike the other widgets, text1 and text2 are looked up in the outer scroll layout, not
		// in appView.
		text1=(TextView) view.findViewById(R.id.text1);
		text2=(TextView) view.findViewById(R.id.text2);
		AppUtils.setFonts(HomeActivity.this, text1);
		AppUtils.setFonts(HomeActivity.this, text2);
		nextRel=(RelativeLayout) appView.findViewById(R.id.nextRel);
		measuredListView = (MeasuredListView) appView
		              .findViewById(R.id.homeMeasuredList);
		LastMeasuredList = (MeasuredListView) appView
        .findViewById(R.id.LastMeasuredList);

		homeShoppingAdapter = new HomeShoppingAdapter(HomeActivity.this);
		
		homeShoppingAdapter2 = new HomeShoppingAdapter(HomeActivity.this);
		
		measuredListView.setAdapter(homeShoppingAdapter);
		
		LastMeasuredList.setAdapter(homeShoppingAdapter2);
		// Only the upper list gets this listener: image loading keeps running during normal
		// scrolling and pauses only while flinging.
		measuredListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoaderUtils.getImageLoader(), false, true));
		viewPagerAdapter = new ViewPagerAdapter();
		homeTopVp.setAdapter(viewPagerAdapter);
		// Adapters are created and attached before any request starts, because the network
		// callbacks push data straight into them; the two requests run independently and may
		// finish in either order.
		initData();
		getHomeData();
		getList();
	}

	/**
	 * The list field is declared further down, but field initializers run at construction, so it
	 * already exists here; calling this a second time would append three more tiles.
	 */
	private void initData() {

		LabelCategoryListBean labelCategoryListBean = new LabelCategoryListBean();
		labelCategoryListBean.setLabelName("邀请");
		labelCategoryListBean.setDrawable(R.drawable.invite_icon);
		labelCategoryListBean.setLabelPic("");
		labelCategoryListBeanList.add(labelCategoryListBean);
		
		LabelCategoryListBean labelCategoryListBean1 = new LabelCategoryListBean();
		labelCategoryListBean1.setLabelName("签到");
		labelCategoryListBean1.setLabelPic("");
		labelCategoryListBean1.setDrawable(R.drawable.task_icon);
		labelCategoryListBeanList.add(labelCategoryListBean1);
		
		LabelCategoryListBean labelCategoryListBean2 = new LabelCategoryListBean();
		labelCategoryListBean2.setLabelName("宝宝指南");
		labelCategoryListBean2.setLabelPic("");
		labelCategoryListBean2.setDrawable(R.drawable.bbzn_icon);
		labelCategoryListBeanList.add(labelCategoryListBean2);

		ydGridViewAdapter.setDataChanged(labelCategoryListBeanList);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the app-wide isRun flag and drops every queued message, so the carousel stops
		// advancing while the screen is hidden.
		MyApplication.getInstance().isRun = false;
		mHandler.removeCallbacksAndMessages(null);// handler停止
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume count is 0, so nothing is scheduled; from the second resume on,
		// isRun is set and the first advance is queued sleepTime ms later.
		if (count != 0) {
			MyApplication.getInstance().isRun = true;
			mHandler.sendEmptyMessageDelayed(0, sleepTime);
		}
		count++;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ImgA:
			// Each tile needs the matching index in valueList, so an image is only clickable once
			// the home data contains that entry; ImgB still needs two entries even though it opens
			// BuyerActivity without passing a bean.
			if (homeDataBean.getValueList().size()>=1) {
				Intent intent = new Intent(HomeActivity.this, HomeCategoryActivity.class);
				intent.putExtra("activityHomeBean", homeDataBean.getValueList().get(0));
				startActivity(intent);
			}
			
			break;
		case R.id.ImgB:
			if (homeDataBean.getValueList().size()>=2) {
			Intent intent = new Intent(HomeActivity.this, BuyerActivity.class);
			startActivity(intent);
			}
			break;
		case R.id.ImgC:
			if (homeDataBean.getValueList().size()>=3) {
			Intent intent = new Intent(HomeActivity.this,ShoppingHomeActivity.class);
			intent.putExtra("activityHomeBean", homeDataBean.getValueList().get(2));
			// Tiles C and D open the shopping screen with type "4", while banner clicks open their
			// screen with type "3".
			intent.putExtra("type","4");
			startActivity(intent);
			}
			break;
			
		case R.id.ImgD:
			if (homeDataBean.getValueList().size()>=4) {
			Intent intent = new Intent(HomeActivity.this,ShoppingHomeActivity.class);
			intent.putExtra("activityHomeBean", homeDataBean.getValueList().get(3));
			intent.putExtra("type","4");
			startActivity(intent);
			}
			break;
		case R.id.top_right_btn_imgs:
			Intent intent = new Intent(HomeActivity.this, OnlineBrandActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the three locally built grid tiles given to ydGridViewAdapter.
	 */
	private List<LabelCategoryListBean> labelCategoryListBeanList = new ArrayList<LabelCategoryListBean>();
	
	//服务器返回的list
	private List<ActivityHomeBean> activityHomeBeans = new ArrayList<ActivityHomeBean>();
	//底部list
	private List<ActivityHomeBean> activityHomeBeansLast = new ArrayList<ActivityHomeBean>();

    /**
     * Wraps the current page number and reCommend in an action-name plus parameters envelope and
     * serializes it with Gson; refresh and loadMore set pages before calling this.
     */
    private void getList(){
	GetJokeReq getJokeReq = new GetJokeReq();
	getJokeReq.setPage(pages);//页数 第几页
	getJokeReq.setReCommend(reCommend);
	GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
	getJokeReqJson
			.setActionName("com.hani.dgg.client.action.IndexActivityAction$getRecommendList");
	getJokeReqJson.setParameters(getJokeReq);
	String reqString = new Gson().toJson(getJokeReqJson);
	getListAction(reqString);
}

private void getListAction(String reqString) {
	// The blocking dialog appears only for page 1, so loading more pages does not cover the
	// screen.
	if (pages==1) {
		AppUtils.showDialog(HomeActivity.this);
	}
	try {
		ServerAdaptor.getInstance(this).doPostAction(reqString,
				new ServiceSyncListener() {

					@Override
					public void onSuccess(ActionResponse returnObject) {
						super.onSuccess(returnObject);
						
						// AppUtils.dialog is shared by both requests, so whichever callback runs
						// first closes it.
						if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
							AppUtils.dismiss(HomeActivity.this);
						}
						ActivityHomeListBean activityHomeListBean = new Gson()
						.fromJson(
								returnObject.getData().toString(),
								new TypeToken<ActivityHomeListBean>() {
								}.getType());
	
						// Page 1 replaces both lists and later pages append: after refresh the
						// lists hold only page 1, and loadMore then adds page 2's valueList and
						// frontList entries after them.
						if (pages==1) {
							activityHomeBeans.clear();
							activityHomeBeansLast.clear();
							
						}
						activityHomeBeans.addAll(activityHomeListBean.getValueList());
						activityHomeBeansLast.addAll(activityHomeListBean.getFrontList());
						// Both adapters receive the server's systemTime together with their list.
						homeShoppingAdapter.setDate(activityHomeBeans,activityHomeListBean.getSystemTime());
						homeShoppingAdapter2.setDate(activityHomeBeansLast,activityHomeListBean.getSystemTime());
						
						// Visibility follows the accumulated bottom list, so once any page has
						// brought front items the section stays visible until the next refresh.
						if (activityHomeBeansLast.size()==0) {
							nextRel.setVisibility(View.GONE);
						}else {
							nextRel.setVisibility(View.VISIBLE);
						}
						//加载完执行的动作
						scrollView.setheaderViewReset();
						scrollView.setfooterViewReset();
						
					}

					@Override
					public void onError(ActionResponse returnObject) {
						super.onError(returnObject);
						if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
							AppUtils.dismiss(HomeActivity.this);
						}
						scrollView.setheaderViewReset();
						scrollView.setfooterViewReset();
						
					}
				});
	} catch (AppException e) {
		// Raised when the post cannot be made; only the dialog is dismissed here.
		e.printStackTrace();
		if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
			AppUtils.dismiss(HomeActivity.this);
		}
	}
}
/**
 * Replaced as a whole on each successful home-data response; onClick reads its valueList, so tile
 * clicks always match the latest response.
 */
private HomeDataBean homeDataBean = new HomeDataBean();

/**
 * Sends an empty BannerHomeReq; this action returns both the carousel banners and the four
 * recommendation tiles.
 */
private void getHomeData() {
	BannerHomeReq bannerHomeReq = new BannerHomeReq();

	BannerHomeReqJson bannerHomeReqJson = new BannerHomeReqJson();
	bannerHomeReqJson
			.setActionName("com.hani.dgg.client.action.IndexActivityAction$getActivityList");
	bannerHomeReqJson.setParameters(bannerHomeReq);
	String reqString = new Gson().toJson(bannerHomeReqJson);
	getHomeDataAction(reqString);
}

private void getHomeDataAction(String reqString) {
	try {
		ServerAdaptor.getInstance(this).doPostAction(reqString,
				new ServiceSyncListener() {

					@Override
					public void onSuccess(ActionResponse returnObject) {
						super.onSuccess(returnObject);
						
						if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
							AppUtils.dismiss(HomeActivity.this);
						}
						homeDataBean = new Gson()
						.fromJson(
								returnObject.getData().toString(),
								new TypeToken<HomeDataBean>() {
								}.getType());
	
						// brandList feeds the carousel and valueList feeds the four tiles, the
						// same list onClick indexes, so each image and its click target come from
						// the same entry.
						setBanner(homeDataBean.getBrandList());
	
						setImageView(homeDataBean.getValueList());

					}

					@Override
					public void onError(ActionResponse returnObject) {
						super.onError(returnObject);
						if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
							AppUtils.dismiss(HomeActivity.this);
						}
					}
				});
	} catch (AppException e) {
		e.printStackTrace();
		if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
			AppUtils.dismiss(HomeActivity.this);
		}
	}
}
/**
 * 加载首页推荐图片
 * @param bannerHomes
 */
private void setImageView(List<ActivityHomeBean> bannerHomes) {
	// For each of the four tiles, a present index loads its picture through pictureIsExist;
	// otherwise an empty URI is displayed, which makes the image loader clear the view instead of
	// keeping a picture from an earlier response.
	if (bannerHomes.size()>0) {
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bannerHomes.get(0).getPic()), ImgA,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
	}else {
		ImageLoaderUtils.getImageLoader().displayImage("", ImgA,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
	}
	
	if (bannerHomes.size()>1) {
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bannerHomes.get(1).getPic()), ImgB,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));	
		}else {
		ImageLoaderUtils.getImageLoader().displayImage("", ImgB,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}
	
	
	if (bannerHomes.size()>2) {
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bannerHomes.get(2).getPic()), ImgC,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));		
		}else {
	ImageLoaderUtils.getImageLoader().displayImage("", ImgC,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
	}
	if (bannerHomes.size()>3) {
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bannerHomes.get(3).getPic()), ImgD,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
	}else{
	ImageLoaderUtils.getImageLoader().displayImage(
					"", ImgD,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
	}
}

	// 轮播图片的集合
	public List<ImageView> imageViewsCricle;
	// 指示灯集合
	private List<ImageView> imageViewDot;
	private int sleepTime = 3000;// 轮播间隔时间
	private int count = 0;

	/**
	 * 动态圆线初始化
	 * 
	 */
	private void setBanner(List<ActivityHomeBean> bannerHomes) {
		// Creates one full-size FIT_XY ImageView per banner, loads its picture with the load
		// placeholder and attaches a click handler, then builds one dot per page.
		imageViewsCricle = new ArrayList<ImageView>();
		int i;
		for (i = 0; i < bannerHomes.size(); i++) {
			// Captured as final per iteration so each page's click listener uses its own banner.
			final ActivityHomeBean activityHomeBean = bannerHomes.get(i);
			ImageView iv = new ImageView(HomeActivity.this);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsCricle.add(iv);
			ImageLoaderUtils.getImageLoader().displayImage(
					AppUtils.pictureIsExist(bannerHomes.get(i).getPic()), iv,
					ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-empty circle message id opens the circle detail screen; a null id also
					// fails the first test, since "".equals(null) is false, but then fails the
					// null check and falls to the special-performance screen.
					if (!"".equals(activityHomeBean.getCircleMessage().getId()) && activityHomeBean.getCircleMessage().getId()!=null) {
						Intent intent = new Intent(HomeActivity.this,
								CircleDetailActivityActivity.class);
						intent.putExtra("jokesid",
								activityHomeBean.getCircleMessage().getId());
						intent.putExtra("jokes", activityHomeBean.getCircleMessage());
						startActivity(intent);
					}else {
						Intent intent = new Intent(HomeActivity.this,SpecialPerformanceActivity.class);
						intent.putExtra("activityHomeBean", activityHomeBean);
						intent.putExtra("type", "3");
						startActivity(intent);
					}
					
				}
			});
		}
		// 动态添加点
		imageViewDot = new ArrayList<ImageView>();
		for (i = 0; i < imageViewsCricle.size(); i++) {
			ImageView imageView = new ImageView(HomeActivity.this);// 当有数据源的时候 有多少个图片
			imageView.setBackgroundResource(R.drawable.corner_banner_n);// 设置图片background
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Dot ids are offset by 1000, so the third dot gets id 1002.
			imageView.setId(i + 1000);
			imageViewDot.add(imageView);
			linearLayoutDots.addView(imageView, params);
		}
		viewPagerAdapter.setData(imageViewsCricle);

		// The first dot starts highlighted, and the page listener is registered only when at least
		// one banner exists.
		if (imageViewDot.size() > 0) {// 默认获取的是第一个
			imageViewDot.get(0).setBackgroundResource(
					R.drawable.corner_banner_p);
			homeTopVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {// 当vp页面改变后
						// Any page selection, whether swiped or automatic, clears queued messages
						// and schedules the next advance a full sleepTime later, so a manual swipe
						// restarts the countdown; then only the dot at position is highlighted.
						public void onPageSelected(int position) {
							mHandler.removeCallbacksAndMessages(null);// handler停止
							mHandler.sendEmptyMessageDelayed(0, sleepTime);
							for (int i = 0; i < imageViewsCricle.size(); i++) {
								if (i == position) {// 当前页的点高亮
									imageViewDot.get(i).setBackgroundResource(
											R.drawable.corner_banner_p);
								} else {
									imageViewDot.get(i).setBackgroundResource(
											R.drawable.corner_banner_n);
								}
							}
						}

						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						public void onPageScrollStateChanged(int arg0) {

						}
					});
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// viewPager轮播过程发送的
				if (imageViewsCricle != null && imageViewsCricle.size() > 0) {
					// The next index wraps around: with 3 banners on item 2, (2 + 1) % 3 = 0, so
					// the carousel goes back to the first page.
					homeTopVp.setCurrentItem(
							(homeTopVp.getCurrentItem() + 1)
									% imageViewsCricle.size(), true);
					// Re-schedules itself only while the app-wide isRun flag is true and isDown is
					// false; otherwise the chain stops here.
					if (MyApplication.getInstance().isRun == true && !MyApplication.getInstance().isDown) {
						mHandler.sendEmptyMessageDelayed(0, sleepTime);
					}
				}
				break;
			case 1:
				// Message 1 does not move the pager; it only restarts the countdown under the same
				// flag check.
				if (MyApplication.getInstance().isRun == true && !MyApplication.getInstance().isDown) {
					mHandler.sendEmptyMessageDelayed(0, sleepTime);
				}
				break;
			}
		}
	};

	@Override
	public void refresh() {
		// A zero delay still defers the reload to a later turn of the main looper, so the pull
		// callback returns before the request starts.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pages = 1;
				getList();
			}
		}, 0);	
	}

	@Override
	public void loadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Moves to the next page before requesting it; the success callback appends
				// because pages is no longer 1.
				pages +=1;
				getList();
			}
		}, 0);	
	}
	private Handler handler = new Handler();
	
	private int pages = 1;
	/**
	 * Sent unchanged with every list request.
	 */
	private String reCommend="0";
	private Toast toast;
	@Override  
	protected void onDestroy() {  
	// Cancels the exit hint so it does not stay on screen after the activity is gone.
	if(toast!=null)         
		toast.cancel();  
	super.onDestroy();  
	}  
	private int im = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are counted in im. The first press shows the hint and starts a Timer that
		// resets im to 0 after 3000 ms. A second press within that window replaces the shared
		// loginBean with an empty LoginBean and finishes. The key is consumed in every case, so
		// the default back action never runs.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			switch (im++) {
			case 0: 
				toast = Toast.makeText(HomeActivity.this, "再按一次返回键退出程序", 4000); 
				 toast.show();   
				Timer timer = new Timer();   
				timer.schedule(new TimerTask() {  
					public void run() {  
						im = 0;  
					}  
				}, 3000);
				
				break;
			case 1:
				//清楚个人信息
				MyApplication.loginBean=new LoginBean();
				finish();
				break;
			}
			return true;
		}else return super.onKeyDown(keyCode, event);//非物理按键及其他意外事件返回默认方法
	}
}
