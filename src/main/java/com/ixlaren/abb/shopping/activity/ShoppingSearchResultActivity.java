/*
 * Shows a paginated grid of items returned by a server search for the keyword in the launching
 * intent's "name" extra, limited to the category in its "id" extra. Every load goes through
 * getShoppingSearch, which builds a request from the shared fields pages, sortType and screen,
 * serializes it with Gson and passes it to getShoppingSearchAction for the asynchronous post.
 * Pull-to-refresh, load-more, the sort check boxes and the filter popup each update those fields
 * first and then call getShoppingSearch, so a field must be set before that call. The response
 * callback either replaces or extends shoppingList and resets the matching pull header or footer.
 */
package com.ixlaren.abb.shopping.activity;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.mine.activity.MyShoppingCartActivity;
import com.ixlaren.abb.shopping.adapter.OptionsAdapter;
import com.ixlaren.abb.shopping.adapter.ShoppingBottomGridViewAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:ShoppingSearchResultActivity</p>
 * <p>Description:商家搜索结果页面</p>
 */
public class ShoppingSearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullScrollView.OnPullListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Wraps the whole result body; its pull callbacks, refresh and loadMore, drive pagination.
	 */
	private PullScrollView scrollView;
	private View appView;
	private MeasuredGridView measuredGridView1;
	private CheckBox xlCk;
	private CheckBox zxCk;
	private CheckBox jgCk;
	private CheckBox sxCk;
	private PopupWindow selectPopupWindow;
	private ShoppingBottomGridViewAdapter shoppingBottomGridViewAdapter;
	/**
	 * A value of 1 makes the success callback clear the list before adding; loadMore increments
	 * it, and failures on later pages decrement it so the same page is asked for again.
	 */
	private int pages = 1;//上拉下拉加载参数
	/**
	 * Items from all loaded pages in grid order, so a grid position is also an index here.
	 */
	private List<ShoppingBean> shoppingList;
	/**
	 * Null until a sort box is first checked; Gson by default leaves null fields out of the JSON.
	 */
	private String sortType;
	/**
	 * Category id chosen in the filter popup, sent as the age parameter; null is sent as an empty
	 * string.
	 */
	private String screen;
	/**
	 * Counts price sorts chosen in the checked branch; an even count picks descending and an odd
	 * one ascending, so a first press gives PriceDesc (num becomes 1) and the next gives PriceAsc.
	 */
	private int num = 0;
	/**
	 * Refilled from Constants.categoryListBeans each time the popup opens; the handler looks up
	 * selIndex in this same list, so adapter and handler agree on order.
	 */
	private List<CategoryListBean> categoryListBeans;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The outer layout holds the PullScrollView; the result layout is inflated separately,
		// added as the scroll view's body, and the outer view goes into the base activity's
		// appMainView.
		View view = getLayoutInflater().inflate(R.layout.fragment_shopping_scolly, null);
		scrollView = (PullScrollView) view.findViewById(R.id.scrollview);
		appView = LayoutInflater.from(this).inflate(R.layout.activity_shoppingsearchreuslt, null);
		scrollView.addBodyView(appView);
		scrollView.setOnPullListener(this);
		appMainView.addView(view, layoutParams);
		// 设置标题
		setTitleText(getIntent().getStringExtra("name"));
		// 设置右侧按钮图片
		setTitleRightButton(R.drawable.shoppingcart_right);
		findViewById(R.id.top_right_btn_imgs).setContentDescription("购物车");
		showTitleLeftButton();
		xlCk = (CheckBox) appView.findViewById(R.id.xlCk);
		zxCk = (CheckBox) appView.findViewById(R.id.zxCk);
		jgCk = (CheckBox) appView.findViewById(R.id.jgCk);
		sxCk = (CheckBox) appView.findViewById(R.id.sxCk);
		AppUtils.setFontsCk(this, xlCk);
		AppUtils.setFontsCk(this, zxCk);
		AppUtils.setFontsCk(this, jgCk);
		AppUtils.setFontsCk(this, sxCk);
		// All four boxes share onCheckedChanged, which dispatches on the view id.
		xlCk.setOnCheckedChangeListener(this);
		zxCk.setOnCheckedChangeListener(this);
		jgCk.setOnCheckedChangeListener(this);
		sxCk.setOnCheckedChangeListener(this);

		measuredGridView1 = (MeasuredGridView) appView.findViewById(R.id.shoppingBottomGridview);
		measuredGridView1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		measuredGridView1.setOnItemClickListener(this);
		shoppingBottomGridViewAdapter = new ShoppingBottomGridViewAdapter(this);
		measuredGridView1.setAdapter(shoppingBottomGridViewAdapter);
		// Image loading keeps running during a slow scroll and pauses only during a fling.
		measuredGridView1.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(), false,
				true));
		// Both lists exist before the first request so the callbacks and popup can fill them.
		shoppingList = new ArrayList<ShoppingBean>();
		categoryListBeans = new ArrayList<CategoryListBean>();
		// First load: page 1, no sort type and no filter.
		getShoppingSearch(getIntent().getStringExtra("name"));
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
		case R.id.top_right_btn_imgs:
			// An empty user id counts as not logged in, so the cart button opens the login screen
			// instead of the cart.
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MyShoppingCartActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * <p>Title: getShoppingSearch</p>
	 * <p>Description: 请求网络</p>
	 */
	private void getShoppingSearch(String s) {
		// 后台接口参数封装
		/**
		 * 请求的参数详解 parentTypeId:一级分类的Id searchParam:搜索关键字 type 排序的类型 PriceDesc/PriceAsc/SalenumDesc/auto
		 * age 筛选参数年龄 page 页数 count 每一页数据的个数，每页只读取10条记录
		 */
		ShoppingBeanReq shoppingBeanReq = new ShoppingBeanReq();
		// Page size is fixed at 10, so loadMore's page number advances in steps of ten items.
		shoppingBeanReq.setParentTypeId(getIntent().getStringExtra("id"));
		shoppingBeanReq.setCount("10");
		shoppingBeanReq.setPage(pages);
		shoppingBeanReq.setSearchParam(s);
		if (screen == null) {
			shoppingBeanReq.setAge("");
		} else {
			shoppingBeanReq.setAge(screen);
		}
		shoppingBeanReq.setType(sortType);
		shoppingBeanReq.setUserId(MyApplication.loginBean.getUserId());
		ShoppingBeanReqJson shoppingBeanReqJson = new ShoppingBeanReqJson();
		shoppingBeanReqJson.setActionName("com.hani.dgg.client.action.ItemAction$findItemListByCondition");
		shoppingBeanReqJson.setParameters(shoppingBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingBeanReqJson);
		getShoppingSearchAction(reqString);
	}

	/**
	 * <p>Title: getShoppingSearchAction</p>
	 * <p>Description: 根据网络请求回来的数据，进行设置UI</p>
	 * @param reqString
	 */
	private void getShoppingSearchAction(String reqString) {
		// 请求数据的时候展示
		AppUtils.showDialog(this);
		try {
			// doPostAction can throw AppException at once; the listener methods run later, when
			// the response arrives.
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(ShoppingSearchResultActivity.this);
					}
					Gson gson = new Gson();
					// The data is parsed as a JSON array of items; the TypeToken carries the
					// generic list type that erasure would otherwise lose.
					List<ShoppingBean> shoppingListBeanList = gson.fromJson(returnObject.getData().toString(),
							new TypeToken<List<ShoppingBean>>() {
							}.getType());
					// Page 1 replaces the list and later pages append: after three pages of 10, a
					// refresh leaves the first 10 only.
					if (pages == 1) {
						shoppingList.clear();
					}
					shoppingList.addAll(shoppingListBeanList);
					shoppingBottomGridViewAdapter.setDataChanged(shoppingList);
					// Stops whichever pull indicator started this load.
					if (pages == 1) {
						scrollView.setheaderViewReset();
					} else {
						scrollView.setfooterViewReset();
					}
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(ShoppingSearchResultActivity.this);
					}
					Toast.makeText(ShoppingSearchResultActivity.this, returnObject.getMessage(), Toast.LENGTH_SHORT)
							.show();
					// Rolling pages back keeps the counter on the last page that succeeded: a
					// failed page 3 returns it to 2, so the next pull asks for 3 again.
					if (pages == 1) {
						scrollView.setheaderViewReset();
					} else {
						scrollView.setfooterViewReset();
						pages--;
					}
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			// Same cleanup as onError, without the toast, for a request that could not be sent.
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
			if (pages == 1) {
				scrollView.setheaderViewReset();
			} else {
				scrollView.setfooterViewReset();
				pages--;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.shoppingBottomGridview:
			Intent intent = new Intent(this, ShoppingDetailActivity.class);
			// The grid position indexes shoppingList directly, which holds because the adapter is
			// fed that list.
			intent.putExtra("shoppingBean", shoppingList.get(position));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh() {
		// Only the page resets; sortType and screen are kept, so a refresh keeps the current sort
		// and filter.
		pages = 1;
		getShoppingSearch(getIntent().getStringExtra("name"));
	}

	@Override
	public void loadMore() {
		// Incremented before the request; the error paths undo it.
		pages++;
		getShoppingSearch(getIntent().getStringExtra("name"));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 初始状态并按下都是走的true
		// 点亮状态为true 灭掉状态为false
		switch (buttonView.getId()) {
		case R.id.xlCk:
			// 销量被按下
			if (isChecked) {
				zxCk.setChecked(false);
				jgCk.setChecked(false);
				sortType = "SalenumDesc";
				pages = 1;
				getShoppingSearch(getIntent().getStringExtra("name"));
			} else {
				// Unchecking the only checked sort box checks it again, which re-enters the true
				// branch and reloads, so one sort box is always on.
				if (!zxCk.isChecked() && !jgCk.isChecked()) {
					xlCk.setChecked(true);
				}
			}
			break;
		case R.id.zxCk:
			// 最新被按下
			if (isChecked) {
				xlCk.setChecked(false);
				jgCk.setChecked(false);
				sortType = "auto";
				pages = 1;
				getShoppingSearch(getIntent().getStringExtra("name"));
			} else {
				if (!xlCk.isChecked() && !jgCk.isChecked()) {
					zxCk.setChecked(true);
				}
			}
			break;
		case R.id.jgCk:
			// 价格被按下
			if (isChecked) {
				xlCk.setChecked(false);
				zxCk.setChecked(false);
				if (num % 2 == 0) {
					Drawable right = getResources().getDrawable(R.drawable.down);
					// 这一步必须要做,否则不会显示.
					right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
					jgCk.setCompoundDrawables(null, null, right, null);
					sortType = "PriceDesc";
					pages = 1;
					getShoppingSearch(getIntent().getStringExtra("name"));
				} else {
					Drawable right = getResources().getDrawable(R.drawable.up);
					// 这一步必须要做,否则不会显示.
					right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
					jgCk.setCompoundDrawables(null, null, right, null);
					sortType = "PriceAsc";
					pages = 1;
					getShoppingSearch(getIntent().getStringExtra("name"));
				}
				// Bumped after the choice, so the next activation flips the direction.
				num++;
			} else {
				if (!xlCk.isChecked() && !zxCk.isChecked()) {
					jgCk.setChecked(true);
					if (num % 2 == 0) {
						Drawable right = getResources().getDrawable(R.drawable.down);
						// 这一步必须要做,否则不会显示.
						right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
						jgCk.setCompoundDrawables(null, null, right, null);
						sortType = "PriceDesc";
						pages = 1;
						getShoppingSearch(getIntent().getStringExtra("name"));
					} else {
						Drawable right = getResources().getDrawable(R.drawable.up);
						// 这一步必须要做,否则不会显示.
						right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
						jgCk.setCompoundDrawables(null, null, right, null);
						sortType = "PriceAsc";
						pages = 1;
						getShoppingSearch(getIntent().getStringExtra("name"));
					}
					num++;
				}
			}
			break;
		// The filter box opens the category popup instead of choosing a sort type.
		case R.id.sxCk:
			// 筛选被按下
			sxCk.setChecked(true);
			// 创建PopupWindow视图
			// 初始化PopupWindow
			initPopuWindow();
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void initPopuWindow() {
		// 把xml 布局文件转换成 View
		View loginwindow = getLayoutInflater().inflate(R.layout.options, null);
		// 获取要填充的View
		ListView listView = (ListView) loginwindow.findViewById(R.id.list);
		// Copied fresh on each open so the list shown matches Constants at that moment.
		categoryListBeans.clear();
		categoryListBeans.addAll(Constants.categoryListBeans);
		// 把数据绑定到适配器
		OptionsAdapter optionsAdapter = new OptionsAdapter(this, handler, categoryListBeans);
		listView.setAdapter(optionsAdapter);
		// Created focusable, so the popup takes touches while it is shown.
		selectPopupWindow = new PopupWindow(loginwindow, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 点击PopupWindow以外，让PopupWindow消失
		selectPopupWindow.setOutsideTouchable(true);
		// 为了要在点击PopupWindow以外时PopupWindow消失，这里必须要设置参数，否则不能消失
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 把PopupWindow景点在按钮下面
		selectPopupWindow.showAsDropDown(sxCk, 0, 3);
	}

	/**
	 * Created with no looper argument while the activity is built, so messages are handled on the
	 * main thread and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			// A chosen category sets the filter label and id, reloads from page 1 and closes the
			// popup.
			case 1:
				int selIndex = bundle.getInt("selIndex");
				sxCk.setText(categoryListBeans.get(selIndex).getName());
				screen = categoryListBeans.get(selIndex).getId();
				pages = 1;
				getShoppingSearch(getIntent().getStringExtra("name"));
				dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * PopupWindow隐藏
	 */
	public void dismiss() {
		// selectPopupWindow is only assigned in initPopuWindow, so this expects the popup to have
		// been opened at least once.
		selectPopupWindow.dismiss();
	}
}
