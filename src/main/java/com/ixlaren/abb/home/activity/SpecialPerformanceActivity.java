/*
 * Shows a promotion's banner, description and a paged product grid, fetching each page from the
 * server and letting the user sort or filter it. onCreate reads the ActivityHomeBean extra, builds
 * the pull-to-refresh layout and issues the first request. refresh, loadMore, the sort check boxes
 * and the category popup all change the shared pages, sortType and screen fields and then call
 * getShopping, which serializes them into a JSON request for getShoppingAction. The response
 * callbacks replace the list when pages is 1 and append otherwise, then reset the pull header or
 * footer. The category popup reports its choice back through the handler, which refetches and
 * closes the popup.
 */
package com.ixlaren.abb.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.db.MessageDb;
import com.ixlaren.abb.home.bean.ActivityHomeBean;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.mine.activity.MyShoppingCartActivity;
import com.ixlaren.abb.shopping.activity.OnlineBrandActivity;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.activity.ShoppingSearchActivity;
import com.ixlaren.abb.shopping.activity.ShoppingSecondActiviy;
import com.ixlaren.abb.shopping.adapter.OptionsAdapter;
import com.ixlaren.abb.shopping.adapter.ShoppingBottomGridViewAdapter;
import com.ixlaren.abb.shopping.bean.ActivityShoppingBean;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.req.SpecialPerformanceBeanReq;
import com.ixlaren.abb.shopping.bean.req.SpecialPerformanceReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 〈专场/活动/任务/条幅〉<br/>
 * 
 */

public class SpecialPerformanceActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, PullScrollView.OnPullListener,
		CompoundButton.OnCheckedChangeListener {

	private ImageView homeImg;

	private View appView;

	private PullScrollView scrollView;

	private LinearLayout linear;

	private LinearLayout sjlinear;

	/** 商品的展示GridView;页面的下面部分的布局，添加Gridview **/
	private MeasuredGridView measuredGridView1;

	private ShoppingBottomGridViewAdapter shoppingBottomGridViewAdapter;

	/** 接收的活动信息 **/
	private ActivityHomeBean activityHomeBean;

	/**
	 * Accumulates every loaded page; grid clicks index into it by position, so its order must
	 * match the data handed to the adapter.
	 */
	private List<ShoppingBean> shoppingList;

	/** 活动的描述 **/
	private TextView descTv;

	/** 销量 **/
	private CheckBox xlCk;

	/** 最新 **/
	private CheckBox zxCk;

	/** 价格 **/
	private CheckBox jgCk;

	/** 筛选 **/
	private CheckBox sxCk;

	private TextView text;

	/** 页数 **/
	private int pages = 1;

	/** 排序类型 **/
	private String sortType;

	/**
	 * Counts activations of the price box: an even count sorts by descending price with the down
	 * arrow, an odd count by ascending price with the up arrow, so repeated taps alternate.
	 */
	private int num = 0;

	private PopupWindow selectPopupWindow;

	/**
	 * Category id chosen in the filter popup and sent as the request's category; null until a
	 * category is picked.
	 */
	private String screen;

	/**
	 * Refilled from Constants.categoryListBeans each time the popup opens; the handler's selIndex
	 * is a position in this list.
	 */
	private List<CategoryListBean> categoryListBeans;

	/** handler给筛选的分类拿值传回来 **/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Case 1 takes selIndex from the message bundle as a position in categoryListBeans,
			// shows that category's name on the filter box, stores its id as screen, restarts at
			// page 1 and refetches before closing the popup.
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				int selIndex = data.getInt("selIndex");

				sxCk.setText(categoryListBeans.get(selIndex).getName());

				screen = categoryListBeans.get(selIndex).getId();

				pages = 1;

				/** 点击分类后获取商品列表 **/
				getShopping();
				dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** 接收传过来的值 **/
		activityHomeBean = (ActivityHomeBean) getIntent().getSerializableExtra("activityHomeBean");

		// The body layout is placed inside the PullScrollView and that container is added to
		// appMainView, so pulls on it call refresh and loadMore.
		View view = getLayoutInflater().inflate(R.layout.fragment_shopping_scolly, null);

		scrollView = (PullScrollView) view.findViewById(R.id.scrollview);

		appView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_specialperformance, null);

		scrollView.addBodyView(appView);

		scrollView.setOnPullListener(SpecialPerformanceActivity.this);

		appMainView.addView(view, layoutParams);

		showTitleLeftButton();

		homeImg = (ImageView) appView.findViewById(R.id.home_img);

		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(activityHomeBean.getPic()), homeImg,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
		sjlinear = (LinearLayout) appView.findViewById(R.id.sjlinear);

		linear = (LinearLayout) appView.findViewById(R.id.linear);

		// Types 1 and 3 title the page with the bean's title and hide sjlinear and linear; type 4
		// uses the suggest type name and also hides the banner; any other type leaves all three
		// visible and sets no title here.
		if ("1".equals(getIntent().getStringExtra("type"))) {

			setTitleText(activityHomeBean.getTitle());
			sjlinear.setVisibility(View.GONE);
			linear.setVisibility(View.GONE);
		} else if ("3".equals(getIntent().getStringExtra("type"))) {

			setTitleText(activityHomeBean.getTitle());
			sjlinear.setVisibility(View.GONE);
			linear.setVisibility(View.GONE);
		} else if ("4".equals(getIntent().getStringExtra("type"))) {

			setTitleText(activityHomeBean.getSuggestTypename());
			sjlinear.setVisibility(View.GONE);
			linear.setVisibility(View.GONE);
			homeImg.setVisibility(View.GONE);
		}

		xlCk = (CheckBox) appView.findViewById(R.id.xlCk);

		zxCk = (CheckBox) appView.findViewById(R.id.zxCk);

		jgCk = (CheckBox) appView.findViewById(R.id.jgCk);

		sxCk = (CheckBox) appView.findViewById(R.id.sxCk);

		AppUtils.setFontsCk(this, xlCk);

		AppUtils.setFontsCk(this, zxCk);

		AppUtils.setFontsCk(this, jgCk);

		AppUtils.setFontsCk(this, sxCk);

		// All four boxes share this activity as listener; onCheckedChanged tells them apart by
		// view id.
		xlCk.setOnCheckedChangeListener(this);

		zxCk.setOnCheckedChangeListener(this);

		jgCk.setOnCheckedChangeListener(this);

		sxCk.setOnCheckedChangeListener(this);

		text = (TextView) appView.findViewById(R.id.text);

		descTv = (TextView) appView.findViewById(R.id.descTv);

		/** 设置字体 **/
		AppUtils.setFonts(this, text);

		AppUtils.setFonts(this, descTv);

		// The description line appears only when the bean has a non-empty description.
		if (!"".equals(activityHomeBean.getDesc()) && activityHomeBean.getDesc() != null) {

			descTv.setVisibility(View.VISIBLE);
			descTv.setText(activityHomeBean.getDesc());
		} else {
			descTv.setVisibility(View.GONE);
		}

		/** 初始化商品展示GridView **/
		measuredGridView1 = (MeasuredGridView) appView.findViewById(R.id.shoppingBottomGridview);
		measuredGridView1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Grid taps go to onItemClick, which dispatches on the grid's id.
		measuredGridView1.setOnItemClickListener(this);

		/** 为gridview 设置适配器 显示的是商品图片，价格 **/
		shoppingBottomGridViewAdapter = new ShoppingBottomGridViewAdapter(this);

		measuredGridView1.setAdapter(shoppingBottomGridViewAdapter);

		/** 滑动时暂停加载图片 **/
		measuredGridView1.setOnScrollListener(
				new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(), false, true));

		shoppingList = new ArrayList<ShoppingBean>();

		/** 分类集合 **/
		categoryListBeans = new ArrayList<CategoryListBean>();

		// Opening from a message with a primaryId marks that stored message as read.
		if (getIntent().getStringExtra("primaryId") != null
				&& !"".equals(getIntent().getStringExtra("primaryId"))) {

			/** 将所点击的消息设置为已读 **/
			MessageDb.getInstance(this).updateDate(getIntent().getStringExtra("primaryId"));
		}

		// The first request runs with page 1 and with sortType and screen still null.
		getShopping();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;

		case R.id.searchImg:

			Intent intent = new Intent(this, ShoppingSearchActivity.class);

			startActivity(intent);
			break;
		case R.id.top_right_btn_imgs:

			// The cart opens only for a logged-in user; an empty userId sends the user to
			// LoginActivity with the login extra set to 2 instead.
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intent4 = new Intent(this, LoginActivity.class);
				intent4.putExtra("login", "2");
				startActivity(intent4);

			} else {
				Intent intent3 = new Intent(this, MyShoppingCartActivity.class);
				startActivity(intent3);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 获取购物数据
	 * 
	 * 
	 */
	private void getShopping() {

		// Collects the current pages, sortType and screen with the activity id and the type extra;
		// callers must set pages before calling, since this method never changes it.
		SpecialPerformanceBeanReq specialPerformanceBeanReq = new SpecialPerformanceBeanReq();

		specialPerformanceBeanReq.setPage(pages);

		specialPerformanceBeanReq.setSortType(sortType);

		specialPerformanceBeanReq.setCategerid(screen);

		specialPerformanceBeanReq.setActivityId(activityHomeBean.getId());

		specialPerformanceBeanReq.setType(getIntent().getStringExtra("type"));

		specialPerformanceBeanReq.setReCommend("");

		SpecialPerformanceReqJson specialPerformanceReqJson = new SpecialPerformanceReqJson();

		specialPerformanceReqJson.setActionName("com.hani.dgg.client.action.IndexActivityAction$getActivityDetailList");

		specialPerformanceReqJson.setParameters(specialPerformanceBeanReq);

		Gson gson = new Gson();

		String reqString = gson.toJson(specialPerformanceReqJson);

		getShoppingAction(reqString);

	}

	/**
	 * 获取购物数据 访问
	 * 
	 * 
	 * @param reqString
	 */
	private void getShoppingAction(String reqString) {

		// The progress dialog stays up while the request is out; success, error and a thrown
		// AppException each close it and reset the pull view.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {

				@Override
				public void onSuccess(ActionResponse actionResponse) {
					super.onSuccess(actionResponse);

					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(SpecialPerformanceActivity.this);
					}

					Gson gson1 = new Gson();

					// The response data is parsed as an ActivityShoppingBean whose value list
					// holds this page's products.
					ActivityShoppingBean activityShoppingBean = gson1.fromJson(
							actionResponse.getData().toString(),
							new TypeToken<ActivityShoppingBean>() {
							}.getType());

					// Page 1 replaces the list and later pages append: a refresh after three pages
					// leaves only page 1's items, while loadMore from page 1 requests page 2 and
					// adds its items after page 1's.
					if (pages == 1) {
						shoppingList.clear();
					}

					shoppingList.addAll(activityShoppingBean.getValueList());

					// The adapter always receives the whole accumulated list, not just the new
					// page.
					shoppingBottomGridViewAdapter.setDataChanged(shoppingList);

					// A page-1 load came from a refresh or a reset, so the header is reset; later
					// pages came from loadMore, so the footer is.
					if (pages == 1) {
						scrollView.setheaderViewReset();
					} else {
						scrollView.setfooterViewReset();
					}

				}

				@Override
				public void onError(ActionResponse actionResponse) {
					super.onError(actionResponse);

					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(SpecialPerformanceActivity.this);
					}

					// The server's message is shown, and the list keeps whatever it held before.
					Toast.makeText(SpecialPerformanceActivity.this, actionResponse.getMessage(),
							Toast.LENGTH_SHORT).show();

					if (pages == 1) {
						scrollView.setheaderViewReset();
					} else {
						scrollView.setfooterViewReset();
					}

				}
			});
		} catch (AppException e) {

			// If posting throws, neither callback runs, so the dialog and pull view are reset
			// here.
			e.printStackTrace();

			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}

			if (pages == 1) {
				scrollView.setheaderViewReset();
			} else {
				scrollView.setfooterViewReset();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

		switch (listView.getId()) {

		case R.id.shoppingBottomGridview:

			Intent intent2 = new Intent(this, ShoppingDetailActivity.class);

			intent2.putExtra("shoppingBean", shoppingList.get(position));

			startActivity(intent2);

			break;

		case R.id.shoppingTopGridview:

			// In the top grid the last position opens the brand list: with five entries, position
			// 4 opens OnlineBrandActivity and positions 0–3 open the second-level category with
			// that entry's gcId.
			if (position == Constants.shoppingFirstTypeBeanList.size() - 1) {
				
				Intent intent5 = new Intent(this, OnlineBrandActivity.class);

				startActivity(intent5);
				
			} else {

				Intent intent3 = new Intent(this, ShoppingSecondActiviy.class);

				intent3.putExtra("id", Constants.shoppingFirstTypeBeanList.get(position).getGcId());

				startActivity(intent3);
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void refresh() {

		// Page 1 makes the success handler replace the list instead of appending.
		pages = 1;

		getShopping();
	}

	@Override
	public void loadMore() {

		// The next page is requested and appended on success.
		pages++;

		getShopping();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Sales, newest and price act as a radio group. Checking one unchecks the other two, and
		// since it is already checked when they are cleared, their listeners see it checked and do
		// not restore themselves.
		switch (buttonView.getId()) {

		case R.id.xlCk:

			if (isChecked) {

				zxCk.setChecked(false);

				jgCk.setChecked(false);

				sortType = "salesNumber";

				pages = 1;

				getShopping();

			} else {

				// Unchecking the only checked box re-checks it; that call re-enters this method as
				// a check and refetches with the same sort.
				if (!zxCk.isChecked() && !jgCk.isChecked()) {

					xlCk.setChecked(true);
				}
			}

			break;

		case R.id.zxCk:

			if (isChecked) {

				xlCk.setChecked(false);

				jgCk.setChecked(false);

				sortType = "newest";

				pages = 1;

				getShopping();

			} else {

				if (!xlCk.isChecked() && !jgCk.isChecked()) {

					zxCk.setChecked(true);
				}
			}
			break;
		case R.id.jgCk:

			if (isChecked) {

				xlCk.setChecked(false);

				zxCk.setChecked(false);

				// First check: num is 0, so the sort is priceDesc with the down arrow and num
				// becomes 1; the next check gives priceAsc with the up arrow.
				if (num % 2 == 0) {

					Drawable dw = getResources().getDrawable(R.drawable.down);

					// setCompoundDrawables draws nothing without bounds, so the drawable's minimum
					// size is used.
					dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());

					jgCk.setCompoundDrawables(null, null, dw, null);

					sortType = "priceDesc";

					pages = 1;

					getShopping();

				} else {

					Drawable dw = getResources().getDrawable(R.drawable.up);

					dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());

					jgCk.setCompoundDrawables(null, null, dw, null);

					sortType = "priceAsc";

					pages = 1;

					getShopping();

				}

				num++;

			} else {

				// Price stays checked when neither other sort box is checked.
				if (!xlCk.isChecked() && !zxCk.isChecked()) {

					jgCk.setChecked(true);

					if (num % 2 == 0) {

						Drawable dw = getResources().getDrawable(R.drawable.down);

						dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());

						jgCk.setCompoundDrawables(null, null, dw, null);

						sortType = "priceDesc";

						pages = 1;

						getShopping();

					} else {

						Drawable dw = getResources().getDrawable(R.drawable.up);

						dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());

						jgCk.setCompoundDrawables(null, null, dw, null);

						sortType = "priceAsc";

						pages = 1;

						getShopping();

					}

					num++;
				}
			}

			break;
		case R.id.sxCk:
			// The filter box is kept checked and opens the category popup; it is not part of the
			// sort group.
			sxCk.setChecked(true);

			initPopuWindow();

			break;

		default:
			break;
		}

	}

	private void initPopuWindow() {

		View loginwindow = getLayoutInflater().inflate(R.layout.options, null);

		ListView listView = (ListView) loginwindow.findViewById(R.id.list);

		// Refilled on every open so the positions the handler receives match the list this adapter
		// shows.
		categoryListBeans.clear();

		categoryListBeans.addAll(Constants.categoryListBeans);

		OptionsAdapter optionsAdapter = new OptionsAdapter(SpecialPerformanceActivity.this, handler,
				categoryListBeans);

		listView.setAdapter(optionsAdapter);

		// The popup is twice the filter box's width and focusable, so it takes touches while open.
		selectPopupWindow = new PopupWindow(loginwindow, sxCk.getWidth() * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		selectPopupWindow.setOutsideTouchable(true);

		// PopupWindow needs a background drawable for touches outside it to dismiss it.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		selectPopupWindow.showAsDropDown(sxCk, 0, 3);

	}

	/**
	 * Requires initPopuWindow to have created selectPopupWindow first; the handler calls it after
	 * a category is picked.
	 */
	public void dismiss() {

		selectPopupWindow.dismiss();
	}

}
